/*
 * Supplies text, image, color and font for each column of the owner's tree. Column 0 shows the
 * node's label and image, and later columns show its description formatted by TreeSection. Every
 * cell uses the tree-link blue.
 */
package shop;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

class TreeLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider, ITableFontProvider {
	
	final TreeSection owner;
	
	TreeLabelProvider(TreeSection owner) {  this.owner = owner; }
	
	public Color getForeground(Object element, int column) { return Palette.BLUE_TREELINK.getColor(); }
	/**
	 * Returning null leaves the viewer's default background.
	 */
	public Color getBackground(Object element, int column) { return null; }
	public Font getFont(Object element, int column) {
		// Columns after the first use the value font; in column 0 a visible node keeps the default
		// font and any other node gets bold.
		if(column>0) return AppFont.TREEVALUE.getFont();
		// The bold variant is derived from the tree's current font and created on the tree's
		// display.
		if( ((TreeNode)element).visible ) return null;
		else return FontDescriptor.createFrom(
				owner.getTree().getFont())
				.setStyle(SWT.BOLD)
				.createFont(owner.getTree().getDisplay());
	}
	public Image getColumnImage(Object element, int columnIndex){
		// Elements are cast to TreeNode, so any other element type throws ClassCastException.
		return ( columnIndex==0 ) ? ((TreeNode)element).getImage() : null;
	}
	public String getColumnText(Object element, int columnIndex) {	 
		return ( columnIndex==0) ? 
				((TreeNode)element).getLabel() : 
					TreeSection.formatDescription( ((TreeNode)element).description );
	}	  
}
