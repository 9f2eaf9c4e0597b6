/*
 * Tests DynamicExtendTableRenderPolicy through an anonymous subclass that appends one row for each
 * String in the data. compile(n) builds a document of one paragraph, n one-cell tables whose cell
 * holds head{{t}}, and a closing paragraph, and binds tag t to the policy. The tests check three
 * cases: the tagged table gets filled; null or wrong-typed data only clears the tag; and a false
 * valid flag removes every tagged table.
 */
package com.deepoove.poi.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.deepoove.poi.data.DynameTableRenderData;
import com.deepoove.poi.template.ElementTemplate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.jupiter.api.Test;

class DynamicExtendTableRenderPolicyTest {

	/**
	 * Only the table-filling hook is overridden. The entry point called directly in the third
	 * test, and the tag clearing, come from the base class.
	 */
	private final DynamicExtendTableRenderPolicy policy = new DynamicExtendTableRenderPolicy() {
		@Override
		@SuppressWarnings("unchecked")
		public void render(XWPFTable table, Object data) {
			for (String v : (List<String>) ((DynameTableRenderData) data).getDatas()) {
				table.createRow().getCell(0).setText(v);
			}
		}
	};

	/** 模板：段落、若干张首格含 {{t}} 的表格、段落 */
	private XWPFTemplate compile(int tables) {
		XWPFDocument doc = new XWPFDocument();
		doc.createParagraph().createRun().setText("before");
		for (int i = 0; i < tables; i++) {
			// Each table's only cell carries the tag, so compile(2) gives two adjacent tables that
			// both hold t.
			doc.createTable(1, 1).getRow(0).getCell(0).setText("head{{t}}");
		}
		doc.createParagraph().createRun().setText("after");
		return XWPFTemplate.compile(doc, Configure.builder().bind("t", policy).build());
	}

	private static DynameTableRenderData data(boolean valid, String... rows) {
		DynameTableRenderData d = new DynameTableRenderData();
		d.setDatas(Arrays.asList(rows));
		// The flag chooses between filling the table (true) and deleting it (false).
		d.setTableValidFlag(valid);
		return d;
	}

	@Test
	void fillsTheTableHoldingTheTag() {
		XWPFTemplate tpl = compile(1).render(Collections.singletonMap("t", data(true, "a", "b")));
		XWPFTable table = tpl.getXWPFDocument().getTables().get(0);
		// Three rows are the header plus "a" and "b". The header text "head" shows the tag was
		// stripped.
		assertEquals(3, table.getNumberOfRows());
		assertEquals("head", table.getRow(0).getCell(0).getText());
		assertEquals("b", table.getRow(2).getCell(0).getText());
	}

	@Test
	void nullOrWrongTypedDataOnlyClearsTheTag() {
		// Neither null nor a plain String is a DynameTableRenderData, so the table must keep only
		// its header.
		for (Object value : new Object[] {null, "not table data"}) {
			XWPFTemplate tpl = compile(1).render(Collections.singletonMap("t", value));
			XWPFTable table = tpl.getXWPFDocument().getTables().get(0);
			assertEquals(1, table.getNumberOfRows());
			assertEquals("head", table.getRow(0).getCell(0).getText());
		}
	}

	@Test
	void invalidFlagDeletesEveryTableHoldingTheTagAdjacentOnesToo() {
		XWPFTemplate tpl = compile(2);
		// One render call removes both adjacent tables; the paragraphs stay.
		policy.render((ElementTemplate) tpl.getElementTemplates().get(0), data(false), tpl);
		XWPFDocument doc = tpl.getXWPFDocument();
		assertEquals(0, doc.getTables().size());
		// The two remaining body elements are the "before" and "after" paragraphs.
		assertEquals(2, doc.getBodyElements().size());
	}
}
