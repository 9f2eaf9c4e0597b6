/*
 * Builds a one-table Word template in memory, fills it through a custom dynamic-table policy bound
 * to the {{items}} tag, then writes the .docx and reads it back to print each table row. main
 * binds the tag to RowPerItemPolicy through Configure, so compiling and rendering hand the
 * DynameTableRenderData to the policy's render(XWPFTable, Object). That method appends rows below
 * the header. The output path is the first argument, or a default name in the working directory.
 */
package com.deepoove.poi.example;

import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.deepoove.poi.data.DynameTableRenderData;
import com.deepoove.poi.policy.DynamicExtendTableRenderPolicy;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * 示例：绑定到模板标签 {{items}} 的动态表格策略，每条数据填充一行，输出 .docx 并读回打印表格内容。
 * 用法：java ... DynamicTableExample.java [输出文件，默认 dynamic-table-example.docx]
 */
public class DynamicTableExample {

	/** 每个 String[] 填充表格末尾新增的一行 */
	static class RowPerItemPolicy extends DynamicExtendTableRenderPolicy {
		@Override
		@SuppressWarnings("unchecked")
		public void render(XWPFTable table, Object data) {
			// The cast assumes every element is a String[]. With the list built in main, the loop
			// runs three times and writes a name and a quantity into each new row.
			for (String[] item : (List<String[]>) ((DynameTableRenderData) data).getDatas()) {
				// createRow appends after the last row with as many cells as the table has
				// columns, which is two here. Each item must therefore have at most two entries,
				// or getCell(c) has no cell to return.
				XWPFTableRow row = table.createRow();
				for (int c = 0; c < item.length; c++) {
					row.getCell(c).setText(item[c]);
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		String out = args.length > 0 ? args[0] : "dynamic-table-example.docx";
		/*小模板：一张表，表头第一格含标签 {{items}}*/
		XWPFDocument tpl = new XWPFDocument();
		tpl.createParagraph().createRun().setText("Goods");
		XWPFTable table = tpl.createTable(1, 2);
		// The tag sits in the header's first cell. Rendering removes the tag text and keeps
		// "Name", so the header reads back as "Name | Qty".
		table.getRow(0).getCell(0).setText("Name{{items}}");
		table.getRow(0).getCell(1).setText("Qty");

		DynameTableRenderData data = new DynameTableRenderData();
		data.setDatas(Arrays.asList(new String[] {"Apple", "3"}, new String[] {"Pear", "5"},
				new String[] {"Plum", "7"}));
		Configure config = Configure.builder().bind("items", new RowPerItemPolicy()).build();
		try (XWPFTemplate template = XWPFTemplate.compile(tpl, config);
				FileOutputStream os = new FileOutputStream(out)) {
			// render fills the table before write streams the document. try-with-resources closes
			// both the template and the file.
			template.render(Collections.singletonMap("items", data)).write(os);
		}

		/*读回结果文件，打印表格各行*/
		try (XWPFDocument result = new XWPFDocument(new FileInputStream(out))) {
			System.out.println("written " + out);
			// Reads only the first table: one header line, then Apple 3, Pear 5 and Plum 7.
			for (XWPFTableRow row : result.getTables().get(0).getRows()) {
				System.out.println(row.getCell(0).getText() + " | " + row.getCell(1).getText());
			}
		}
	}
}
