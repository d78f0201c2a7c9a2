package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ResultDialog;
import shop.TextField2;

class TextInputDialog extends ResultDialog
{
	private TextField2 textField;
	private String text;
	private static final String[] strings44;
	
	static
	{
		// decodes the string table from a blob of length-prefixed parts
		String[] table = new String[3];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char partLength = '\u0006';
		int pos = -1;
		int key = 83;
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
						mask = 83;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 103;
						break;
					case 3:
						mask = 85;
						break;
					case 4:
						mask = 77;
						break;
					case 5:
						mask = 68;
						break;
					default:
						mask = 38;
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
			break;
		}
		strings44 = table;
	}
	
	public TextInputDialog(final String text)
	{
		super(strings44[0]);
		this.text = text;
		setDescription(strings44[2]);
	}
	
	public String isDone()
	{
		return text.trim();
	}
	
	@Override
	public void createDialog(Composite parent)
	{
		Composite composite = shop.UiUtil.createGrid(parent,2);
		textField = new TextField2(composite, strings44[1], text, 200);
		textField.setFocus();
	}
	
	@Override
	protected boolean operations()
	{
		text = textField.getText();
		return true;
	}
}
