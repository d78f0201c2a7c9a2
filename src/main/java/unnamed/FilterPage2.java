/*
 * Builds a four-tab SWT settings page: general fields, a list tab whose panels are rebuilt when
 * its combo changes, a column editor and a tree editor. Labels and keys are read from a static
 * string table that the static initializer fills. The static filters array is shared by every
 * instance; the initializer sets it to one slot, and createContents may replace it. fillPanels
 * reads that array to choose which panels to build. store validates the session, then applies the
 * collected settings.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckBoxField;
import shop.ComboBuilder;
import shop.ComboField;
import shop.ComboField2;
import shop.DateTimePicker;
import shop.HashAlgorithm;
import shop.NumberField;
import shop.ResultDialog;
import shop.ResultPanel;
import shop.TextField;
import shop.UiUtil;

public class FilterPage2 extends BasePage {

	private static ResultDialog[] filters;
	
	public FilterPage2(Session2 shell)
	{
		super(shell);
		session=shell.getObject(strings[43]);
		refresh(strings[39]);
		setDialogSettingsEx(strings[25]);
	}
	
	@Override
	public void createContents(Composite parent)
	{		
		TabFolder tab=UiUtil.createTabFolder(parent);
		
		TabItem item=new TabItem(tab,SWT.NONE);
		item.setText(strings[33]);
		ResultDialog[] filterList=getFilters();
		item.setControl(buildGeneralTab(tab));
		
		item=new TabItem(tab,SWT.NONE);
		item.setText(strings[0]);
		item.setControl(buildListTab(tab));
		
		item=new TabItem(tab,SWT.NONE);
		item.setText(strings[14]);
		item.setControl(buildEditorTab(tab));
		
		item=new TabItem(tab,SWT.NONE);
		item.setText(strings[38]);
		item.setControl(buildTreeTab(tab));
		
		// This runs after all tabs are built, so the list tab's first fillPanels still saw the
		// previous array; being static, the five-slot array is then seen by every page.
		if(ResultDialog.getMode()!=0)
			setFilters(new ResultDialog[5]);
	}
	
	private Composite buildGeneralTab(Composite parent)
	{
		Composite composite=UiUtil.createForm(parent, 2);
		
		name=new TextField(composite,strings[6],"",30).required();
		enabled=new CheckBoxField(composite,session.getLabel(strings[16]),false);
		millis=new NumberField(composite, strings[12], strings[10], strings[3], strings[7], 1, 30000);
		from=new DateTimePicker(composite, strings[20], LocalDate.now());
		// withSecond(0) clears only the seconds and keeps the fraction, so 14:37:52.4 becomes
		// 14:37:00.4.
		till=new DateTimePicker(composite, strings[23], LocalTime.now().withSecond(0));
		// When the setting is off, recurring is not assigned here and no checkbox is added.
		if(Settings.isEnabled(strings[36]))
			recurring=new CheckBoxField(composite, session.getLabel(strings[8]), true);
		note=new TextField(composite,session.getLabel(strings[15]),"",255);		
		
		return composite;
	}
	
	/**
	 * With newSource true, pickers are built, and filters are added as well only when the shared
	 * array is null; with newSource false only the filter panels are built.
	 */
	private void fillPanels(Composite parent, boolean newSource)
	{
		ResultDialog[] filterList=getFilters();
		if(newSource)
		{
			buildPickers(parent);
			if(filterList!=null)
				return;
		}
		buildFilters(parent);
	}
	
	private Composite buildListTab(Composite parent)
	{
		Composite flat=UiUtil.createComposite(parent, 1);
		
		Composite header=UiUtil.createComposite(flat, 2);		
		header.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		listType=new ComboField(header, session.getLabel(strings[24]), listTypeItems, strings[45]);
		
		Composite content=UiUtil.createComposite(flat, 1);
		GridData layoutData=new GridData(GridData.FILL_BOTH);
		content.setLayoutData(layoutData);
		
		// The intersection cast makes the lambda Serializable. Each selection empties content,
		// rebuilds it, lays it out again and recomputes bounds, so panels from the previous choice
		// never linger.
		listType.addListener(SWT.Selection, (Listener & Serializable) event->{
			UiUtil.clear(content);
			{
				// Only the first combo entry leads to the picker panels.
				boolean updateNames=listType.getSelectionIndex()==0;
				fillPanels(content, updateNames);
			}
			content.layout(true);
			initializeBounds();
		});
		fillPanels(content, true);
		return flat;
	}
	
	private void buildPickers(Composite parent)
	{
		// parent is rebound to a new two-column group, so both panels sit inside it rather than
		// directly in the caller's composite.
		parent=UiUtil.createGroup(parent, 2);
		entries=new ResultPanel(parent, entryList, session.getLabel(strings[26]), 13).withKey(strings[22]);
		names=new ResultPanel(parent, nameList, session.getLabel(strings[17]), 13).withKey(strings[44]);
	}
	
	private void buildFilters(Composite parent)
	{		
		Composite headerContainer=UiUtil.createComposite(parent, 6);
		// The source combo and the three panels below all use the key strings[31].
		source=new ComboField2(headerContainer, new ComboBuilder(sourceList).sorted().label(session.getLabel(strings[21])).build().key(strings[31]));
		groups2=new ResultPanel(headerContainer, groupList2, session.getLabel(strings[4]), 13).withKey(strings[31]);
		groups=new ResultPanel(headerContainer, groupList, session.getLabel(strings[2]), 13).withKey(strings[31]);
		// names is also assigned in buildPickers under another key; whichever path ran last
		// decides which panel the field holds.
		names=new ResultPanel(headerContainer, nameList, session.getLabel(strings[18]), 13).withKey(strings[31]);
	}
	
	private Composite buildEditorTab(Composite parent)
	{
		Composite container=UiUtil.createComposite(parent,1);
		String[] columns={strings[40], strings[37], strings[46], strings[41], strings[11], strings[28], strings[5]};
		editor=new ListEditor(this, container, columns, EnumSet.of(HashAlgorithm.T_NOREFRESHICON));
		
		filter=new TextField(container,strings[9],"",500);
		
		return container;
	}
	
	private Composite buildTreeTab(Composite parent)
	{
		Composite composite=UiUtil.createComposite(parent, 1);
		String[] columns={strings[42], strings[34], strings[30]};
		editor2=new TreeEditor(this, composite, columns, EnumSet.of(HashAlgorithm.T_NOREFRESHICON));			
		return composite;
	}
	
	@Override
	protected boolean store()
	{
		// A failed validation returns false before anything is applied.
		if(!validate(session))
			return false;
		
		try
		{
			apply(Settings.collect(session));
			return true;
		}
		catch(DataException e)
		{
			UiUtil.showError(e.getMessage());
			return false;
		}
	}
	
	public static void setFilters(ResultDialog[] filters) { FilterPage2.filters=filters; }	
	
	public static ResultDialog[] getFilters() { return filters; }
	
	private static final String[] strings;	
	static
	{
		// Holds every decoded entry from both tables; count advances once per part.
		String[] temp=new String[47];
		int count=0;
		String encoded="";
		int length=encoded.length();
		// Only the first part's length is fixed here; each later length is read from the character
		// that follows the previous part.
		int partLength=14;
		setFilters(new ResultDialog[1]);
		int key=35;
		boolean second=false;
		int index=-1;
		
		// Decodes the length-prefixed parts of both encoded tables, the first with key 35, the second with key 118
		while(true)
		{
			index++;
			char[] buffer=encoded.substring(index, index+partLength).toCharArray();
			int i=0;
			do
			{
				int mask;
				// The mask repeats every seven characters, so character 7 uses the same mask as
				// character 0.
				switch(i%7)
				{
					case 0:
						mask=46;
						break;
					case 1:
						mask=17;
						break;
					case 2:
						mask=57;
						break;
					case 3:
						mask=31;
						break;
					case 4:
						mask=48;
						break;
					case 5:
						mask=74;
						break;
					default:
						mask=12;
						break;
				}
				// Each character is XORed with the table key and the position mask.
				buffer[i]^=key^mask;
				i++;
			}
			while(i<buffer.length);
			temp[count++]=new String(buffer).intern();
			
			// This moves past the part to its length character, and the index++ at the top of the
			// loop then steps over that character.
			index+=partLength;
			if(index<length)
			{
				partLength=encoded.charAt(index);
				continue;
			}
			if(second)
				break;
			
			// After the first table ends, the loop restarts on the second table with its own first
			// length and key; after the second table it exits.
			second=true;
			encoded="";
			length=encoded.length();
			partLength=7;
			index=-1;
			key=118;
		}
		
		strings=temp;
	}
}
