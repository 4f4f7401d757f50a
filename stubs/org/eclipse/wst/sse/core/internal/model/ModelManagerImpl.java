/*
 * Stand-in for the Eclipse IDE's org.eclipse.wst.sse.core.internal.model.ModelManagerImpl: keeps one
 * shared XML model a file, counting the gets for edit and for read. When both counts are back to 0
 * the model is dropped, and the next get reads the file again.
 */
package org.eclipse.wst.sse.core.internal.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.sse.core.internal.provisional.IModelManager;
import org.eclipse.wst.xml.core.internal.document.DocumentImpl;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Document;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ModelManagerImpl implements IModelManager {

	private static final ModelManagerImpl instance = new ModelManagerImpl();

	private Map models = new HashMap();

	private ModelManagerImpl() {
	}

	public static IModelManager getInstance() {
		return instance;
	}

	public IDOMModel getModelForEdit(IFile file) throws IOException, CoreException {
		Model model = getModel(file);
		model.editCount++;
		return model;
	}

	public IDOMModel getModelForRead(IFile file) throws IOException, CoreException {
		Model model = getModel(file);
		model.readCount++;
		return model;
	}

	private Model getModel(IFile file) throws IOException, CoreException {
		Model model = (Model) models.get(file);
		if (model == null) {
			model = new Model(file);
			models.put(file, model);
		}
		return model;
	}

	private class Model implements IDOMModel {

		private IFile file;
		private Document document;
		int editCount;
		int readCount;

		/**
		 * Parses the file without namespaces, without reading its DTD and with every node made at once,
		 * into a document of the WST node classes.
		 */
		Model(IFile file) throws IOException, CoreException {
			this.file = file;
			DOMParser parser = new DOMParser();
			InputStream in = file.getContents();
			try {
				parser.setFeature("http://xml.org/sax/features/namespaces", false); //$NON-NLS-1$
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
				parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false); //$NON-NLS-1$
				parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", //$NON-NLS-1$
					DocumentImpl.class.getName());
				parser.parse(new InputSource(in));
			}
			catch (SAXException e) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.wst.sse.core", 0, //$NON-NLS-1$
					"Could not read " + file.getFullPath() + ": " + e.getMessage(), e)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			finally {
				in.close();
			}
			document = parser.getDocument();
		}

		public Document getDocument() {
			return document;
		}

		/**
		 * With no encoding set on the output, the serializer writes in the document's own, and keeps its
		 * XML declaration and DOCTYPE.
		 */
		public void save() throws IOException, CoreException {
			DOMImplementationLS ls = (DOMImplementationLS) document.getImplementation();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			LSOutput output = ls.createLSOutput();
			output.setByteStream(bytes);
			ls.createLSSerializer().write(document, output);
			file.setContents(new ByteArrayInputStream(bytes.toByteArray()), true, true, new NullProgressMonitor());
		}

		public void releaseFromEdit() {
			editCount--;
			release();
		}

		public void releaseFromRead() {
			readCount--;
			release();
		}

		private void release() {
			if (editCount == 0 && readCount == 0)
				models.remove(file);
		}
	}
}
