/*
 * A titled group holding a multi-select, vertically scrolling list filled from the given strings;
 * getItems hands back the same list object the caller passed in.
 */
package shop;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;

import shop.func.MyShop;

public class ItemListGroup extends Group {
    private final List itemList;
    private final ArrayList<String> items;


    public ItemListGroup(Composite parent, String title, ArrayList<String> allitems, int lines) {
        super(parent, 520);
        this.items = allitems;
        setText(title);
        setLayout(SwtUtil.gridLayout(1, 2, 2));
        setLayoutData(new GridData(GridData.FILL_BOTH));

        itemList = new List(this, SWT.MULTI | SWT.V_SCROLL);

        itemList.setItems(MyShop.toArray(allitems));

        GridData gridData = new GridData(GridData.FILL_BOTH);
        // A nonzero lines sizes the list to that many rows, e.g. 5 lines at 15 pixels per item
        // gives a 75-pixel height hint, while zero leaves the height to the layout.
        if (lines != 0) {
            gridData.heightHint = lines * itemList.getItemHeight();
        }
        itemList.setLayoutData(gridData);
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setSpan(int span) {
        // A fresh GridData replaces the constructor's one, keeping FILL_BOTH while setting the
        // span.
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = span;
        setLayoutData(gridData);
    }
}
