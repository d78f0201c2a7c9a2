package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Answer;

import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.ResultDialog;
import shop.ResultPanel;
import shop.TextField2;
import shop.Widgets;

import tobject.TObject;

public class ExportOptionsPage extends BaseTagPanel {
	private final String name;
	
	private final ArrayList<String> choices = new ArrayList<>();
	
	private final ArrayList<String> names = new ArrayList<>();
	
	private final ArrayList<String> items = new ArrayList<>();
	
	private final ArrayList<String> values = new ArrayList<>();
	
	private static final String[] STRINGS;
	
	static {
		
		final String[] decoded = new String[35];
		
		int count = 0;
		
		String encoded = "";
		
		int length = "".length();
		
		char chunkLength = '\u001e';
		
		int position = -1;
		
		int key = 18;
		
		boolean lastPart = false;
		
		while(true) {
			
			position++;
			
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			
			int index = 0;
			
			// each character is XOR-ed with the part key and a rotating mask
			do {
				
				final int mask;
				
				switch(index % 7) {
					case 0:
						mask = 84;
						break;
					case 1:
						mask = 118;
						break;
					case 2:
						mask = 43;
						break;
					case 3:
						mask = 106;
						break;
					case 4:
						mask = 87;
						break;
					case 5:
						mask = 117;
						break;
					default:
						mask = 39;
						break;
				}
				
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				
				index++;
				
			} while(index < chars.length);
			
			decoded[count++] = new String(chars).intern();
			
			if((position += chunkLength) < length) {
				
				chunkLength = encoded.charAt(position);
				
				continue;
				
			}
			
			if(lastPart) {
				
				break;
				
			}
			
			encoded = "";
			
			length = "".length();
			
			chunkLength = '\u000b';
			
			position = -1;
			
			key = 61;
			
			lastPart = true;
			
		}
		
		STRINGS = decoded;
		
	}
	
	public ExportOptionsPage(Session2 session, String name) throws DataException {
		
		super(session);
		
		this.name = name;
		
		loadEntries();
		
		choices.addAll(session.getChoices());
		
		setTitle(STRINGS[26]);
		
		setDescription(STRINGS[27]);
		
		setComplete(true);
		
	}
	
	private void loadEntries() throws DataException {
		
		final String flag = Environment.getFlag();
		
		for(TObject object : ConfigParser.getEntries()) {
			
			final String key = object.get(STRINGS[21]);
			
			final String type = object.get(STRINGS[15]);
			
			if(!key.equalsIgnoreCase(STRINGS[17])
					&& !type.equalsIgnoreCase(STRINGS[13])
					&& !type.equalsIgnoreCase(STRINGS[5])) {
				
				names.add(key);
				
				values.add(object.get(STRINGS[1]));
				
			}
			
			// with a flag set only the first entry is looked at
			if(flag != null) {
				
				break;
				
			}
			
		}
		
	}
	
	private void loadItems() throws DataException {
		
		final String selected = values.get(typeCombo.getSelectedIndex());
		
		items.clear();
		
		ConfigParser.load(selected).records().filter(object -> !object.equalsAny(STRINGS[28], new String[] {STRINGS[20]}))
																	  .forEach(	object -> 
	
																		items.add(object.get(STRINGS[10]))
																	  
																  );
		
	}
	
	private ResultPanel sourceList;
	
	private CheckBoxField flagCheck;
	
	private ComboField typeCombo;
	
	private CheckBoxField otherCheck;
	
	private ResultPanel targetList;
	
	private TextField2 filterText;
	
	@Override
	protected void populateArea(Composite composite) {
		
		final Composite listsPanel = Widgets.createGrid(composite, 2);
		
		sourceList = new ResultPanel(listsPanel, choices, STRINGS[34], 5);
		
		sourceList.setFilter(name);
		
		sourceList.setHorizontalSpan(2);
		
		typeCombo = new ComboField(listsPanel, STRINGS[9], names, "");
		
		typeCombo.addListener(SWT.Selection, (Listener & Serializable)event -> {
			
			try {
				
				loadItems();
				
				targetList.setResult(items);
				
			} catch(DataException exc) {
				
				Widgets.showError(exc.getMessage());
				
			}
			
		});

		targetList = new ResultPanel(listsPanel, items, STRINGS[8], 5);
		
		boolean checked = Environment.getFlag() != null;
		
		targetList.setHorizontalSpan(2);
		
		filterText = new TextField2(listsPanel, STRINGS[19], "", 250);
		
		filterText.addListener(SWT.Modify, (Listener & Serializable)event -> targetList.setEnabled(filterText.isEmpty()));
		
		flagCheck = new CheckBoxField(listsPanel, STRINGS[24], false);
		
		otherCheck = new CheckBoxField(listsPanel, STRINGS[2], false);
		
		if(checked) {
			
			final int layoutFlag = ResultDialog.getLayoutFlag();
			
			ResultDialog.setMode(layoutFlag + 1);
			
		}
		
	}

	@Override
	protected boolean process(TObject object) {
		
		object.put(STRINGS[16], sourceList.getText());
		
		object.put(STRINGS[14], flagCheck.describe(Answer.YES_NO));

		
		if(hasValue(typeCombo)) {
		
			object.put(STRINGS[12], typeCombo.getValue());
			
		}
		
		if(hasValue(targetList)) {
			
			object.put(STRINGS[31], targetList.getText());
			
		}
		
		if(!filterText.isEmpty()) {
		
			object.put(STRINGS[6], STRINGS[18] + filterText.getText());
			
		}
		
		object.put(STRINGS[23], otherCheck.describe(Answer.YES_NO));
		
		return true;
		
	}

	@Override
	protected boolean validate() {
		
		if(!process(record)) {
		
			return false;
			
		}
		
		try {
			
			setResult(ConfigParser.export(record));
			
			return true;
			
		} catch(DataException exc) {
			
			Widgets.showError(exc.getMessage());
			
		}
		
		return false;
		
	}

}
