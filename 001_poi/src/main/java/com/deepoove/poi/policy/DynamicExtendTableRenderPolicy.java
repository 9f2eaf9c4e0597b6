/*
 * Base render policy for table placeholders. render rejects data that is not a
 * DynameTableRenderData, then doRender takes one of two paths. When the valid flag is off, it
 * deletes the matching tables. Otherwise it clears the placeholder text, walks the XML up from the
 * placeholder's paragraph to the enclosing table, and hands the matching XWPFTable to the
 * subclass's abstract render(table, data). Errors are logged rather than rethrown, so one bad
 * placeholder does not abort the whole template.
 */
package com.deepoove.poi.policy;

import com.deepoove.poi.xwpf.NiceXWPFDocument;
import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.data.DynameTableRenderData;
import com.deepoove.poi.template.ElementTemplate;
import com.deepoove.poi.template.run.RunTemplate;

import java.util.List;

import org.apache.poi.xwpf.usermodel.BodyElementType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTbl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 针对动态数据填充单元格策略基类
 */
public abstract class DynamicExtendTableRenderPolicy implements RenderPolicy{

	protected static final Logger logger = LoggerFactory.getLogger(DynamicExtendTableRenderPolicy.class);

	@Override
	public void render(ElementTemplate eleTemplate, Object data, XWPFTemplate template) {
		/*转换元素模型对象*/
		final RunTemplate runTemplate = (RunTemplate)eleTemplate;
		/*验证数据输入是否合法*/
		if (!validate(data)) {
			// Null or wrong-type data still blanks the placeholder run, so the tag text does not
			// remain in the output.
			clearPlaceholder(runTemplate.getRun());
			return;
		}
		try {
			doRender(runTemplate,data,template);
		} catch (Exception e) {
			// Exceptions from doRender are only logged here and are never propagated to the
			// caller.
			doRenderException(runTemplate,data,e);
		}
	}

	/**
	 * 渲染核心函数
	 * @param runTemplate
	 * @param data
	 * @param template
	 */
	public void doRender(RunTemplate runTemplate, Object data, XWPFTemplate template) {
		/*获取文档入口对象*/
		NiceXWPFDocument doc=template.getXWPFDocument();
		/*判断公式表格渲染是否合法有效*/
		if (!((DynameTableRenderData)data).isTableValidFlag()) {
			/*删除对应数据填充表格对应的当前单元格及整个数据表*/
			renderDelTable(doc,runTemplate,(DynameTableRenderData)data);
			
		} else {
			/*获取占位符段落元素*/
			final XWPFRun run=runTemplate.getRun();
			/*清除占位符参数*/
			run.setText("", 0);
			try {
				/*由段落向上依次经单元格、行，定位到表格节点*/
				final XmlCursor xmlCursor=((XWPFParagraph)run.getParent()).getCTP().newCursor();
				// The three toParent steps go from paragraph to cell, to row, to table. This holds
				// only when the placeholder paragraph sits directly in a table cell; otherwise the
				// CTTbl cast fails and the error is logged.
				xmlCursor.toParent();
				xmlCursor.toParent();
				xmlCursor.toParent();
				/*获取占位符所处的表格节点对象*/
				final XmlObject xmlObject=xmlCursor.getObject();
				// The cursor is released once the object has been read.
				xmlCursor.dispose();
				final CTTbl tbl=(CTTbl)xmlObject;
				/*获取表格对象*/
				XWPFTable table=doc.getAllTables().stream().filter(t -> t.getCTTbl() == tbl).findFirst().orElse(null);
				/*渲染*/
				render(table,data);
			} catch (Exception e) {
				logger.error("dynamic table error:"+e.getMessage(),e);
			}
		}
	}

	/**
	 * 移除表格模板占位符所在的表格数据表
	 * @param doc
	 * @param runTemplate
	 * @param data
	 */
	private void renderDelTable(NiceXWPFDocument doc,RunTemplate runTemplate,DynameTableRenderData data) {
		logger.debug("触发数据表格删除操作:"+runTemplate.getSource());
		/*获取段落、表格等元素集合*/
		List<IBodyElement> lstElements=doc.getBodyElements();
		for (int i = 0; i < lstElements.size(); i++) {
			/*按序遍历每个元素*/
			IBodyElement iElement=lstElements.get(i);
			/*判断是否是表格，数据填充类型一般为表格，所以仅对表格类型进行遍历*/
			if (iElement.getElementType()==BodyElementType.TABLE) {
				/*转换元素对象为表格对象*/
				XWPFTable mTable=(XWPFTable)iElement;
				/*获取匹配的起始索引位置*/
				int startIndex=mTable.getText().indexOf(runTemplate.getSource());
				// Matching uses a plain substring of the table's whole text, so every table
				// containing the placeholder source is removed.
				if (startIndex>=0) {
					logger.debug("开始删除对应数据表数据及内容");
					doc.removeBodyElement(i);
					// Removal shifts later elements down, so stepping back rechecks the element
					// now at index i.
					i--;
				}
			}
		}
	}

	/**
	 * 具体表格渲染请实现以下方法
	 * @param table
	 * @param data
	 */
	public abstract void render(XWPFTable table,Object data);
	
	/**
	 * 验证数据合法性
	 * 
	 * @param data
	 * @return
	 */
	private boolean validate(Object data) {
		// Null is rejected without a log entry, unlike a wrong type.
		if (null == data)
			return false;
		if (!(data instanceof DynameTableRenderData)) {
			logger.error("Error datamodel: correct type is DynameTableRenderData, but is "
							+ data.getClass());
			return false;
		}
		return true;
	}

	/**
	 * 抛出异常处理方式
	 * 
	 * @param runTemplate
	 * @param data
	 * @param e
	 */
	private void doRenderException(RunTemplate runTemplate, Object data, Exception e) {
		/*输出异常信息，不进行抛出处理*/
		logger.error("Render template:{} error", runTemplate, e);
	}

	/**
	 * 清空占位符操作
	 * 
	 * @param run
	 */
	private void clearPlaceholder(XWPFRun run) {
		/*赋空值清理占位符*/
		run.setText("", 0);
	}
}
