/*
 * Holds the value to fill into a dynamic table, together with fill settings, for a
 * DynamicExtendTableRenderPolicy. It is a plain mutable holder with these defaults: hierarchy 1,
 * start index 1, cell count 1, first-cell indexing off and table valid.
 */
package com.deepoove.poi.data;

/**
 * 动态数据填充渲染对象
 */
public class DynameTableRenderData implements RenderData{
	
	/*数据值*/
	private Object datas;
	/*数据层级，默认第一层子节点数据值*/
	private int dataHierarchy=1;
	/*表格启始索引值。默认为第1列*/
	private int startTableIndex=1;
	/*表格单元格数*/
	private int cellNumber=1;
	/*是否启用表格索引起始值，默认不为第一列*/
	private boolean firstCellOfIndex=false;
	/*标记表格是否合法有效，默认有效*/
	private boolean tableValidFlag=true;
	public Object getDatas() {
		return datas;
	}
	public void setDatas(Object datas) {
		this.datas = datas;
	}
	public boolean isTableValidFlag() {
		return tableValidFlag;
	}
	/**
	 * Setting this to false makes DynamicExtendTableRenderPolicy delete every body table whose
	 * text contains the placeholder's source, instead of filling it.
	 */
	public void setTableValidFlag(boolean tableValidFlag) {
		this.tableValidFlag = tableValidFlag;
	}
	public int getStartTableIndex() {
		return startTableIndex;
	}
	public void setStartTableIndex(int startTableIndex) {
		this.startTableIndex = startTableIndex;
	}
	public boolean isFirstCellOfIndex() {
		return firstCellOfIndex;
	}
	public void setFirstCellOfIndex(boolean firstCellOfIndex) {
		this.firstCellOfIndex = firstCellOfIndex;
	}
	public int getCellNumber() {
		return cellNumber;
	}
	public void setCellNumber(int cellNumber) {
		this.cellNumber = cellNumber;
	}
	public int getDataHierarchy() {
		return dataHierarchy;
	}
	public void setDataHierarchy(int dataHierarchy) {
		this.dataHierarchy = dataHierarchy;
	}
}
