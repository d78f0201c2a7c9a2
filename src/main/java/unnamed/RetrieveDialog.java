/*
 * Collects a text value, typed or picked from a list, plus a checkbox, and on validation starts a
 * retrieve for the given result through the owner's REST client. populateArea must run before
 * validate, because validate reads both fields. On validate, the text is written into every
 * record, then the request is sent; a nonzero status shows the response's error, otherwise a
 * message is applied and the owner's auto refresh is switched on.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

import shop.CheckBoxField;
import shop.ResultDialog;
import shop.TextField2;

import tobject.TObject;
import tobject.TResult;

public class RetrieveDialog extends ResultDialog
{
	private TextField2 textField;
	private CheckBoxField checkBox;
	protected final TResult result6;
	/**
	 * Supplies the REST client and the picker context, and receives the autoRefresh flag after a
	 * successful start.
	 */
	final BackupContext owner;
	private static final String[] strings43;
	
	static
	{
		// decodes the string table from two blobs of length-prefixed parts
		String[] table = new String[15];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char partLength = '"';
		int pos = -1;
		int key = 26;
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
						mask = 75;
						break;
					case 1:
						mask = 86;
						break;
					case 2:
						mask = 59;
						break;
					case 3:
						mask = 80;
						break;
					case 4:
						mask = 42;
						break;
					case 5:
						mask = 120;
						break;
					default:
						mask = 89;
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
			partLength = ' ';
			pos = -1;
			key = 90;
			lastBlob = true;
		}
		strings43 = table;
	}
	
	public RetrieveDialog(final BackupContext owner, final TResult result)
	{
		super(strings43[11]);
		this.owner = owner;
		// Kept by reference, so the text written in validate also lands in the caller's records.
		result6 = result;
		setSaveOnOk(false);
		setWidth(640);
	}
	
	@Override
	public void populateArea(Composite parent)
	{
		Composite composite = shop.UiUtil.createGrid(parent, 2);
		textField = new TextField2(composite,strings43[12], "", 1024);
		Button button = shop.UiUtil.createButton(composite, strings43[6]);
		shop.UiUtil.setButtonWidth(button, 100);
		
		button.addListener(SWT.Selection,  event -> onButtonClick(event));
		shop.UiUtil.setSpan(button, 2);
		shop.UiUtil.addSpacer(composite, 10, 2);
		
		checkBox = new CheckBoxField(composite, strings43[3], false);
	}
	
	@Override
	protected boolean validate()
	{
		// Every record gets the same text under one key before the request, so the request sees
		// the current field value.
		result6.forEach(r->putTextField(r));
		
		TObject response = owner.restClient.startRetrieve(checkBox.isChecked(), result6);
		
		// Any nonzero status counts as failure; the dialog's result is whatever showError returns.
		if(response.getInt(strings43[1])!=0)
			return shop.UiUtil.showError(response.get(strings43[5]));
		
		applyMessage(strings43[8]);
		// Set only on success, so a failed start leaves the owner's refresh unchanged.
		owner.autoRefresh = true;
		return true;
	}
	
	private void putTextField(TObject r) {
		r.put(strings43[10], textField.getText());
	}
	
	private void onButtonClick(Event event)
	{
		ItemPickerPage2 picker = new ItemPickerPage2(owner);
		// The field changes only when the picker reports a selection; otherwise the typed text
		// stays.
		if(picker.openDialog())
			textField.setValue(picker.selectedName);
	}

}
