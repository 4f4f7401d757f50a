package com.privavik.eclipse.templates;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Generates workspace files from Velocity templates shipped at a plug-in's root.
 */
public class VelocityEvaluationOperation {

	private static VelocityEngine engine;

	private VelocityEvaluationOperation() {
	}

	private static synchronized VelocityEngine getEngine() {
		if (engine == null) {
			engine = new VelocityEngine();
			engine.init();
		}
		return engine;
	}

	/**
	 * Merges the template (a path from the root of the plug-in pluginId, UTF-8) with args and
	 * writes the result to the file in the given encoding, creating the file or replacing its
	 * contents. Returns false when the template is missing.
	 */
	public static boolean generateFile(String source, String pluginId, Map args, String encoding,
			IFile file) throws Exception {
		// The plug-in's root is the class path here.
		InputStream in = VelocityEvaluationOperation.class.getResourceAsStream("/" + source); //$NON-NLS-1$
		if (in == null)
			return false;
		StringWriter out = new StringWriter();
		try {
			getEngine().evaluate(new VelocityContext(args), out, source, new InputStreamReader(in, "UTF-8")); //$NON-NLS-1$
		}
		finally {
			in.close();
		}
		ByteArrayInputStream contents = new ByteArrayInputStream(out.toString().getBytes(encoding));
		if (file.exists())
			file.setContents(contents, true, true, new NullProgressMonitor());
		else
			file.create(contents, true, new NullProgressMonitor());
		return true;
	}
}
