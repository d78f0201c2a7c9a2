/*
 * Builds an SWT settings page with five tabs: a general form of text, number, combo and checkbox
 * fields, plus four table tabs each backed by a grid. Every label, column title and config key is
 * looked up by index in strings8, which the static initializer fills once. The constructor loads
 * config, which createGeneralTab and validate both read, so it must be set before populateArea
 * runs. The filter and sort tables copy values into each other on selection, and validate
 * processes config before extracting, applying and optionally updating it.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckBoxField;
import shop.ComboField2;

public class OptionsPage extends ItemFormBase
{

    protected final int margin = 12;
    
    /**
     * Holds 65 slots indexed directly throughout the class, so reordering entries changes which
     * text each widget shows.
     */
    private static final String[] strings8;
    
    // decodes the string table
    static {
        String[] decoded = new String[65];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 11;
        int pos = -1;
        int key = 103;
        boolean lastPart = false;
        // Each pass takes segmentLength chars starting at pos, XORs each char with key ^ mask, and
        // interns the result into the next slot of decoded.
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles through seven values by position, so chars j and j + 7 share a
                // mask.
                switch (j % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                // For example, at j = 8, j % 7 is 1, so the mask is 91, and with key 103 the char
                // is XORed with 103 ^ 91 = 60.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // If pos still lies inside data, the char there gives the next segment length; pos
            // stays on it so that the pos++ at loop top skips that length char.
            if ((pos += segmentLength) < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // When the first data string runs out, the loop restarts once on a second string with
            // key 77 and a first segment length of 8. lastPart makes the second exhaustion end the
            // loop.
            data = "";
            dataLength = data.length();
            segmentLength = 8;
            pos = -1;
            key = 77;
            lastPart = true;
        }
        strings8 = decoded;
    }
    
    public OptionsPage(Session2 session) throws DataException
    {
    	super(session);
        // Assigned in the constructor because the general tab and validate both read config later.
        config = session.getSection(strings8[45]);
        
        setTitle(strings8[23]);
        setDescription(strings8[29]);
    }
    
    @Override
    public void populateArea(Composite parent)
    {
        // Each tab pairs a TabItem with a Composite from one create method, and the tabs appear on
        // screen in this call order.
        TabFolder tabFolder = shop.UiKit.createTabFolder(parent);
        
        TabItem generalItem = new TabItem(tabFolder, SWT.NULL);
        generalItem.setText(strings8[61]);
        Composite generalTab = createGeneralTab(tabFolder);
        generalItem.setControl(generalTab);

        TabItem listItem = new TabItem(tabFolder, SWT.NULL);
        listItem.setText(strings8[9]);
        Composite listTab = createListTab(tabFolder);
        listItem.setControl(listTab);
        
        TabItem optionsListItem = new TabItem(tabFolder, SWT.NULL);
        optionsListItem.setText(strings8[58]);
        Composite optionsListTab = createOptionsListTab(tabFolder);
        optionsListItem.setControl(optionsListTab);
        
        TabItem filterItem = new TabItem(tabFolder, SWT.NULL);
        filterItem.setText(strings8[41]);
        Composite filterTab = createFilterTab(tabFolder);
        filterItem.setControl(filterTab);
         
        TabItem sortTabItem = new TabItem(tabFolder, SWT.NULL);
        sortTabItem.setText(strings8[5]);
        Composite sortTab = createSortTab(tabFolder);
        sortTabItem.setControl(sortTab); 
    }

    private Composite createGeneralTab(Composite parent)
    {
         String[] entityStrings = TabbedSettingsPage3.getSharedStrings();
         
         Composite area = shop.UiKit.createFormArea(parent, 2);
                         
         titleField = new shop.TextField2(area, strings8[17], "", 64).markRequired();
         
         subtitleField = new shop.ComboBox(area, strings8[24], "", 64).markMandatory();
         
         amountField = new shop.NumberField(area, config.getText(strings8[43]), "", strings8[44], "", 1, 9999, strings8[11]);

         activeFlag = new CheckBoxField(area, strings8[27], false);
         
         addSeparator(area);
         
         // Some labels are resolved through config.getText using a key from strings8, while others
         // use the strings8 entry itself as the label.
         confirmFlag = new CheckBoxField(area, config.getText(strings8[0]), false);
         
         lockFlag = new CheckBoxField(area, config.getText(strings8[47]), false);
         
         addSeparator(area);
         
         visibleFlag = new CheckBoxField(area, strings8[51], false);
         
         dateField = new shop.TextField2(area, config.getText(strings8[40]), "", 255);
         
         noteField = new shop.TextField2(area, config.getText(strings8[19]), "", 255);
         
         rangeField = new ComboField2(area, config.getText(strings8[15]), sortKeys, strings8[8]);
         
         // With this feature off, limitField is always created. With it on, offsetField is
         // created, and limitField is created only when getSharedStrings returned null, so
         // otherwise it stays unassigned.
         if (ConfigParser.isEnabled(strings8[38])) {
        	offsetField = new ComboField2(area, config.getText(strings8[18]), groupKeys, strings8[14]);
        	if (entityStrings == null) {
        		limitField = new ComboField2(area, config.getText(strings8[33]), primaryKeys, strings8[42]);
        	}
         } 
         else {
        	limitField = new ComboField2(area, config.getText(strings8[33]), primaryKeys, strings8[42]);
         }

         if (ConfigParser.isEnabled(strings8[30])) {
        	// The checkbox's initial state comes from the config boolean rather than a fixed
        	// false.
        	flagField = new CheckBoxField(area, strings8[46], config.getBool(strings8[4]));
         }

         if (ConfigParser.isEnabled(strings8[28])) {
        	mainFlag = new CheckBoxField(area, config.getText(strings8[52]), config.getBool(strings8[48]));
         }

         if (ConfigParser.isEnabled(strings8[6])) {
             addSeparator(area);
             subFlag = new CheckBoxField(area, config.getText(strings8[2]), false);
             // The listener refers to commentField before it is built; this works because it only
             // runs on later selection events. The cast to Listener & Serializable makes the
             // lambda serializable.
             subFlag.addListener(SWT.Selection, (Listener & Serializable) (e) -> {
             		commentField.setEnabled(subFlag.isChecked());
             });
         
             commentField = new shop.TextField2(area, strings8[20], "", 500);
             // Starts disabled to match subFlag's initial unchecked state until the user toggles
             // it.
             commentField.setEnabled(false);
         }
         
		 return area;
    }
    
    private Composite createListTab(Composite parent) {

		Composite panel = shop.UiKit.createTableArea(parent, 1);

		// Every tab except the sort tab starts its column titles with strings8[63].
		String[] titles = new String[] {
				strings8[63],
				strings8[56],
				strings8[57]
		};
		
		rowsGrid = new RowsGrid(this, panel, titles,
				EnumSet.of(shop.HashAlgorithm.NO_TOOLBAR));
		return panel;
    }
      
    private Composite createOptionsListTab(Composite parent) {

		Composite panel = shop.UiKit.createTableArea(parent, 1);

		String[] titles = new String[] {
				strings8[63],
				strings8[34],
				strings8[22],
				strings8[10],
				strings8[54]
		};
		
		extraGrid = new ExtraGrid(this, panel, titles,
				EnumSet.of(shop.HashAlgorithm.NO_TOOLBAR));
		return panel;
    }
 
    private Composite createFilterTab(Composite parent) {

		Composite panel = shop.UiKit.createTableArea(parent, 1);

		String[] titles = new String[] {
				strings8[63],
				strings8[1],
				strings8[56],
				strings8[13],
				strings8[64]
		};
		
		detailGrid = new DetailGrid(this, panel, titles,
				EnumSet.of(shop.HashAlgorithm.NO_TOOLBAR));
		
		// Selecting a filter row copies a value into summaryGrid, and the sort tab registers the
		// reverse, so both grids must exist before a selection fires, which holds once
		// populateArea has built all tabs.
		detailGrid.getTable().addListener(SWT.Selection, (Listener & Serializable) (e) -> {
            copyValue(detailGrid, summaryGrid);            
		});
		return panel;
    }
    
    private Composite createSortTab(Composite parent) {

    	Composite panel = shop.UiKit.createTableArea(parent, 1);

		String[] titles = new String[] {
			strings8[31],
			strings8[26],
			strings8[16],
			strings8[39],
			strings8[49]
		};
		
		summaryGrid = new SummaryGrid(this, panel, titles,
				EnumSet.of(shop.HashAlgorithm.NO_TOOLBAR));
		
		summaryGrid.getTable().addListener(SWT.Selection, (Listener & Serializable) (e) -> {
	        copyValue(summaryGrid, detailGrid);
		});
		
        return panel;
    }
           
	// a DataException from the follow-up steps is shown to the user instead of being thrown
	@Override
	protected boolean validate() {
		// This first process call sits outside the try, so a false result returns at once and
		// skips extract, apply and update.
		if (!process(config))
			return false;
		try {
			process(ConfigParser.extract(config));
			ConfigParser.apply(config);
			// The update runs only when config.matchesAny reports a match for the key strings8[53]
			// against the one-element candidate array.
			if (config.matchesAny(strings8[53], new String[] { strings8[12] })) {
				ConfigParser.update(config.get(strings8[21]), true);
			}
			return true;
		} catch(DataException e) {
			// In the failure case, the method returns whatever showError returns.
			return shop.UiKit.showError(e.getMessage());
		}
	}
}
