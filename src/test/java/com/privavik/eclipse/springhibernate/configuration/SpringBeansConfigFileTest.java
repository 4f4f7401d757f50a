/*
 * Tests SpringBeansConfigFile against files in a temporary workspace. It covers finding beans by
 * id or first name along with their properties, and sharing the DOM model of an editor open on the
 * file. It also covers saving the manager's model when the open editor offers none, and handing
 * models back to the SSE model manager on release, so a later read comes from the saved file.
 */
package com.privavik.eclipse.springhibernate.configuration;

import static org.junit.Assert.*;

import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.springhibernate.TestWorkspace;

import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.sse.core.internal.model.ModelManagerImpl;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SpringBeansConfigFileTest {

	@Test
	public void findsBeansByIdOrFirstNameAndTheirProperties() throws Exception {
		SpringBeansConfigFile beans = new SpringBeansConfigFile(file(new TestWorkspace(),
				"<bean id=\"main\" name=\"alias\" class=\"A\"><property name=\"url\" value=\"u\"/></bean>"
				+ "<bean name=\"ds,dataSource\" class=\"B\"/><bean name=\"alias\" class=\"C\"/>"), false);
		assertEquals("A", attribute(beans.getBeanXMLNode("main"), "class"));
		// The name list ds,dataSource is matched only on its first entry, so ds finds B and
		// dataSource finds nothing.
		assertEquals("B", attribute(beans.getBeanXMLNode("ds"), "class"));
		assertNull(beans.getBeanXMLNode("dataSource"));
		// A bean with an id is not matched on its name.
		assertEquals("C", attribute(beans.getBeanXMLNode("alias"), "class"));
		assertEquals("u", attribute(beans.getPropertyNode("main", "url"), "value"));
		assertNull(beans.getPropertyNode("main", "user"));
		// An unknown bean gives a null property rather than an error.
		assertNull(beans.getPropertyNode("none", "url"));
		beans.release();
	}

	@Test
	public void sharesAnOpenEditorsModelAndSavesThroughIt() throws Exception {
		IFile file = file(new TestWorkspace(), "");
		IEditorPart editor = IDE.openEditor(Util.getActivePage(), file);
		SpringBeansConfigFile beans = new SpringBeansConfigFile(file, false);
		// The file's model is the very object the open editor adapts to IDOMModel, so edits
		// through either one are seen by both.
		assertSame(editor.getAdapter(IDOMModel.class), beans.getXMLModel());
		addBean(beans.getXMLModel().getDocument(), "added");
		beans.save();
		assertTrue(read(file).contains("<bean id=\"added\"/>"));
		// The editor's model is not the file's to release.
		beans.release();
		assertSame(editor.getAdapter(IDOMModel.class), beans.getXMLModel());
	}

	@Test
	public void savesTheManagerModelWhenTheOpenEditorHasNone() throws Exception {
		IFile file = file(new TestWorkspace(), "");
		// An editor of another kind, which does not adapt to a DOM model, is open on the file.
		((WorkbenchPage) Util.getActivePage()).addEditor(new IEditorPart() {
			public IEditorInput getEditorInput() {
				return new FileEditorInput(file);
			}

			// Returning null for every adapter leaves the file no editor model to share.
			public Object getAdapter(Class adapter) {
				return null;
			}

			// Saving does nothing here, so the added bean can reach the disk only through the
			// manager's model.
			public void doSave(IProgressMonitor monitor) {
			}
		});
		SpringBeansConfigFile beans = new SpringBeansConfigFile(file, false);
		addBean(beans.getXMLModel().getDocument(), "added");
		beans.save();
		beans.release();
		assertTrue(read(file).contains("<bean id=\"added\"/>"));
	}

	@Test
	public void releaseHandsBackManagerModelsForEditAndRead() throws Exception {
		IFile file = file(new TestWorkspace(), "");
		SpringBeansConfigFile edit = new SpringBeansConfigFile(file, false);
		SpringBeansConfigFile read = new SpringBeansConfigFile(file, false, false);
		IDOMModel model = edit.getXMLModel();
		// Both handles on the file get one shared model from the manager.
		assertSame(model, read.getXMLModel());
		addBean(model.getDocument(), "added");
		edit.save();
		edit.release();
		// Releasing the same handle twice must not fail.
		edit.release();
		read.release();
		// Unlike a shared editor model, a released manager model is no longer held by the handle.
		assertNull(edit.getXMLModel());
		// Released by both, the model is dropped: the next one is read from the saved file.
		IDOMModel next = ModelManagerImpl.getInstance().getModelForRead(file);
		assertNotSame(model, next);
		assertNotNull(SpringBeansConfigFile.getBeanXMLNode(next.getDocument(), "added", false));
		// releaseFromRead balances getModelForRead, so the manager can drop this model too.
		next.releaseFromRead();
	}

	/** A beans file of a project named after the workspace, as the models outlive a workspace and go by path. */
	private static IFile file(TestWorkspace ws, String beans) throws Exception {
		String name = ws.root.getName();
		// The beans go inside a beans root with an XML declaration, written as UTF-8. The project
		// files are then written into the same folder.
		TestWorkspace.write(ws.file(name + "/beans.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<beans>" + beans + "</beans>");
		return ws.project(name, false).getFile("beans.xml");
	}

	private static String attribute(Node node, String name) {
		return ((Element) node).getAttribute(name);
	}

	private static void addBean(Document document, String id) {
		Element bean = document.createElement("bean");
		bean.setAttribute("id", id);
		// The bean is appended after the root's existing children with no whitespace, so the saved
		// text holds <bean id="added"/>.
		document.getDocumentElement().appendChild(bean);
	}

	private static String read(IFile file) throws Exception {
		// Reads the bytes on disk, so only what a save wrote is seen.
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), "UTF-8");
	}
}
