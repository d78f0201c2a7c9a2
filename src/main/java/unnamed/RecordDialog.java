package unnamed;

import app.AppLogger;

import java.util.logging.Level;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.widgets.Composite;

import shop.ComboBox;
import shop.DateFormats;
import shop.ResultDialog;
import shop.TextField2;

import tobject.TObject;

public class RecordDialog extends ResultDialog
{
	private TextField2 textField;
	private ComboBox numberField;
	private final TObject record;
	private static final String[] strings45;
	
	static
	{
		// decodes the string table from two blobs of length-prefixed parts
		String[] table = new String[9];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char partLength = '\u0010';
		int pos = -1;
		int key = 64;
		boolean lastBlob = false;
		while(true)
		{
			pos++;
			char[] chars = blob.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch(index % 7)
				{
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 109;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 75;
						break;
					case 4:
						mask = 20;
						break;
					case 5:
						mask = 35;
						break;
					default:
						mask = 92;
						break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			}
			while(index < chars.length);
			table[count++] = new String(chars).intern();
			if((pos += partLength) < blobLength)
			{
				partLength = blob.charAt(pos);
				continue;
			}
			if(lastBlob)
				break;
			blob = "";
			blobLength = "".length();
			partLength = '\u0003';
			pos = -1;
			key = 104;
			lastBlob = true;
		}
		strings45 = table;
	}
	
	public RecordDialog(final TObject record)
	{
		this.record = record.clone();
		setSaveOnOk(true);
		setWidth(480);
		String name = record.get(strings45[6]);
		setDescription(strings45[0]+name);
	}
	
	@Override
	public void createDialog(Composite parent)
	{
		Composite composite1 = shop.UiUtil.createForm(parent,2);
		textField = new TextField2(composite1, strings45[3], "", 64).required();
		numberField = new ComboBox(composite1,strings45[2], "", 64).mandatory();
	}
	
	@Override
	protected boolean operations()
	{
		if(!checkRequired(textField))
			return false;
		if(!checkRequired(numberField))
			return false;
		
		record.put(strings45[4], numberField.getValue());
		record.put(strings45[8], textField.getText());
		
		try
		{
			new Session2(record).save(false,false);
			DateFormats.bindValue(record, strings45[5]);
			return true;
		}
		catch(DataException ex)
		{
			shop.UiUtil.showError(ex.getMessage());
			AppLogger.LOGGER_MAIN.write(Level.INFO, strings45[1] +textField.getText()+strings45[7] +RWT.getRequest().getRemoteAddr());
			return false;
		}
	}
	
}
