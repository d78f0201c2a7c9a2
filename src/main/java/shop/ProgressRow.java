/*
 * Describes one labelled progress bar and builds it when render() runs. It makes a group holding a
 * two-column row, with the title and a right-aligned caption, and the bar beneath. Span, level and
 * link visibility are read only by render, so they must be set before it. Each render call creates
 * new widgets. The title is a Link when linkVisible is true and a Label otherwise; control holds
 * whichever was made.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ProgressBar;

public class ProgressRow {
	
	public ProgressRow(Composite composite, String text, Double value, String caption, boolean completed) {
		this.parent = composite;
		this.text = text;
		this.value = value;
		this.caption = caption;
		this.complete = completed;		
	}	
		
	public ProgressRow setSpan(int span) {
		this.span = span;
		return this;
	}
	
	public void setLinkVisible(boolean visible) {
		this.linkVisible = visible;
	}
	
	/**
	 * Levels 1 to 4 come from a fixed table, and above 4 the sizes grow with the level (level 6
	 * gives font 19 and bar 24). Levels of 4 and up also set active, which emphasizes the label
	 * and caption. Levels below 1 keep the defaults of 11 and 7, and nothing here clears active.
	 */
	public void setLevel(int level) {
		if (level == 1) {
			this.fontSize = 12;
			this.barHeight = 10;
		}
		if (level == 2) {
			this.fontSize = 13;
			this.barHeight = 14;
		}
		if (level == 3) {
			this.fontSize = 14;
			this.barHeight = 18;
		}		
		if (level == 4) {
			this.fontSize = 15;
			this.barHeight = 20;
			active = true;
		}
		if (level > 4) {
			this.fontSize = 13 + level;
			this.barHeight = 18 + level;
			active = true;
		}
	}
	
	/**
	 * setInteractive and setStyle only forward to setLinkVisible and setLevel.
	 */
	public void setInteractive(boolean visible) {
		setLinkVisible(visible);
	}

	public void setStyle(int level) {
		setLevel(level);
	}

	public void build() {
		render();
	}

	public void render() {
	
		// Read once per render. When it is null, each linked row rendered adds one to the shared
		// ProgressCounter count.
		final String key = Config.getKey();
		final Composite group = new Composite(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = span;
		group.setLayoutData(data);
		group.setLayout(FormField.gridLayout(1, 0, 0, 0, 0, true));
		Composite row = FormField.createComposite(group, 2);
		row.setLayout(FormField.gridLayout(2 , 0, 0, 0, 0, false));
		if(linkVisible) {
			control = link = new Link(row, SWT.NONE);
			link.setText(text);
			link.setCursor(new Cursor(Display.getCurrent(), SWT.CURSOR_HAND));
			link.setForeground(color);
			FormField.setFontSize(link, fontSize);
			// A link is always emphasized, while a plain label is emphasized only when active.
			FormField.emphasize(link);
			if(key == null) {
				ProgressCounter.setCount(ProgressCounter.getCount() + 1);
			}
		}
		if(!linkVisible) {
			Label label = new Label(row, SWT.NONE);
			control = label;
			label.setText(text);			
			FormField.setFontSize(label, fontSize);
			label.setForeground(color);			
			if(active) {
				FormField.emphasize(label);
			}			
		}
		Label lab = new Label(row, SWT.NONE);
		lab.setText(caption);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
	    gd.horizontalAlignment = GridData.END;	    
	    lab.setLayoutData(gd);
	    FormField.setFontSize(lab, fontSize);
	    lab.setForeground(color);
	    if(active) {
			FormField.emphasize(lab);
		}			
	    final ProgressBar bar = new ProgressBar(group, SWT.SMOOTH);	    
	    // Truncates to int, so 42.9 shows as 42 on the bar's default 0 to 100 range. A null value
	    // throws on unboxing.
	    bar.setSelection(value.intValue());
	    gd = new GridData(SWT.FILL, SWT.FILL, true, true);	    
	    gd.heightHint = barHeight;
	    bar.setLayoutData(gd);	    
	    if(complete) {
	    	// Completed rows put the bar in SWT's error state.
	    	bar.setState(SWT.ERROR);	
	    }
	}

	final Composite parent;
	public Link link;	
	public Control control;
	/**
	 * These defaults apply when setLevel was never called or got a level below 1.
	 */
	int span = 1, fontSize = 11, barHeight = 7;
	boolean linkVisible = false;
	private final String text, caption;
	private final Double value;	
	private final boolean complete;
	private boolean active = false;
	private final Color color = Colors.BLUE.getColor();
	
}
