/*
 * Shows a dialog that filters timeline rows by time range, category, source and item, and draws
 * each row as a colored bar in an ApexTimeline inside a vertically scrolling area.
 * createDialogArea builds the filter panel and legend, then the scroll area, and draws once. The
 * button redraws on demand by clearing the content composite and calling drawTimeline again.
 * drawTimeline sends the values from buildParams through submit, then reads the results field and
 * turns each row's start and end into epoch milliseconds. All labels, column keys and parameter
 * names come from the STRINGS table that the static initializer builds.
 */
package unnamed;

import chart.apex.ApexTimeline;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

import shop.BaseDialog;
import shop.ComboField2;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.Palette;
import shop.ResultBuilder;
import shop.ResultDialog;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class TimelineDialog extends BaseDialog 
{	
	private DateTimePicker timeRange;
	private ComboField2 categoryCombo;
	private final ArrayList<String> categories = new ArrayList<>();
	private final ArrayList<String> sourceList = new ArrayList<>();
	private ComboField2 sourceCombo;
	private final ArrayList<String> itemList = new ArrayList<>();
	private ComboField2 itemCombo;
	/**
	 * Pixel height for the scroll area's minimum size: drawTimeline sets it to 768 when there are
	 * no results and to 24 per row otherwise, so 10 rows give 240.
	 */
	private int contentHeight;
	private final int rowHeight = 22;
	private ScrolledComposite scrollArea;
	private Composite contentComposite;
	TResult results;
	final Session2 source;
	/**
	 * Filled once by the static initializer; every title, column key and request parameter name in
	 * the class is read from it by index.
	 */
	private static final String[] STRINGS;

	// decodes the dialog's string table
	static
	{
		String[] decoded = new String[35];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// Each chunk of the encoded text is preceded by a char whose value is the chunk's length,
		// and after decoding, position jumps past the chunk to read the next length.
		char chunkLength = '"';
		int position = -1;
		outer: while (true)
		{
			int key = 127;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int phase = -1;
			while (true)
			{
				int currentPhase = phase;
				int unusedPhase = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int pending;
				if (charCount <= 1)
				{
					pending = 0;
				}
				else
				{
					pending = 1;
				}
				while (true)
				{
					if (pending != 0)
					{
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= index)
						{
							String value = new String(buffer).intern();
							int limitSnapshot = limit;
							switch (currentPhase)
							{
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength)
									{
										chunkLength = encoded.charAt(position);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength)
									{
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0013';
									position = -1;
									break;
							}
							key = 26;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							phase = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mixKey = currentKey;
					char[] target = buffer;
					int slot = index;
					while (true)
					{
						char[] targetCopy = target;
						int slotCopy = slot;
						int mixKeyCopy = mixKey;
						char original = target[slot];
						int salt;
						switch (index % 7)
						{
							case 0:
								salt = 9;
								break;
							case 1:
								salt = 62;
								break;
							case 2:
								salt = 114;
								break;
							case 3:
								salt = 53;
								break;
							case 4:
								salt = 114;
								break;
							case 5:
								salt = 75;
								break;
							default:
								salt = 64;
								break;
						}
						// Each char is XORed with the chunk's key and with a salt chosen by index
						// mod 7, so equal chars at different positions map to different values.
						targetCopy[slotCopy] = (char) (original ^ (mixKeyCopy ^ salt));
						index++;
						if (currentKey != 0)
						{
							pending = 1;
							break;
						}
						mixKey = currentKey;
						target = buffer;
						slot = currentKey;
					}
				}
			}
		}
	}


	/**
	 * The three lists are filled from the session here, before createDialogArea builds the combos
	 * that show them.
	 */
	public TimelineDialog(Session2 source) throws DataException
	{
		super(STRINGS[15], 1024, 768);
		this.source = source;
		this.itemList.addAll(source.getItems());
		this.sourceList.addAll(source.getSources());
		this.categories.addAll(source.getCategoryTable().getColumn(STRINGS[18]));
	}


	private void addLegendEntry(Composite parent, String label, Color color)
	{
		shop.UiKit.createLabel(parent, STRINGS[16]).setBackground(color);
		shop.UiKit.createLabel(parent, label);
		shop.UiKit.addSpacer(parent, 10);
	}


	private void addLegend(Composite parent)
	{
		Composite legend = shop.UiKit.createGrid(parent, 11);
		addLegendEntry(legend, STRINGS[26], new Color(Display.getDefault(), new RGB(68, 189, 163)));
		addLegendEntry(legend, STRINGS[23], Palette.BLUE.getColor());
		addLegendEntry(legend, STRINGS[17], new Color(Display.getDefault(), new RGB(255, 126, 121)));
		addLegendEntry(legend, STRINGS[28], shop.UiKit.systemColor(15));
	}


	private void buildControls(Composite parent)
	{
		Composite panel = shop.UiKit.createGrid(parent, 6);
		timeRange = new DateTimePicker(panel, STRINGS[13], LocalDate.now());
	
		categoryCombo = new ComboField2(panel, new ResultBuilder(categories).setTitle(STRINGS[30]));
		categoryCombo.getCombo().setVisibleItemCount(25);
	
		sourceCombo = new ComboField2(panel, new ResultBuilder(sourceList).setTitle(STRINGS[9]));
		// Rebuilds the item choices whenever the source changes. itemCombo is only assigned
		// further down, but this listener runs on a user selection, so it is set by then.
		sourceCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
			ResultDialog[] resultDialogs = Registry.getDialogs();
			itemList.clear();
			try
			{
				// With the placeholder selected, the list falls back to every item in the session;
				// with a real source, only that source's item column is used.
				if (sourceCombo.isPlaceholder())
				{
					itemList.addAll(source.getItems());
					if (resultDialogs != null)
					{
						itemList.addAll(source.getItemTable(sourceCombo.getText()).getColumn(STRINGS[8]));
					}
				}
				else
				{
					itemList.addAll(source.getItemTable(sourceCombo.getText()).getColumn(STRINGS[8]));
				}

				// itemList is cleared at the start of the listener, so the combo receives a fresh
				// list rather than an appended one.
				itemCombo.setItems(itemList);
			}
			catch (DataException ex)
			{
			}
		});
		sourceCombo.getCombo().setVisibleItemCount(25);
	
		itemCombo = new ComboField2(panel, new ResultBuilder(itemList).setTitle(STRINGS[4]));
		itemCombo.getCombo().setVisibleItemCount(25);
		
		// Redraws in place: the old chart is cleared first, then the content is reattached and the
		// minimum size is recomputed from the new layout so the vertical scrollbar matches the new
		// height.
		shop.UiKit.createButton(panel).addListener(SWT.Selection, (Listener & Serializable) evt -> {
			shop.UiKit.clear(contentComposite);
			drawTimeline(contentComposite);
			scrollArea.setContent(contentComposite);
			scrollArea.setMinSize(contentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			scrollArea.layout(true);
	    });

		addLegend(parent);
	}

	public void drawTimeline(Composite contentComposite) 
	{
	    ResultDialog[] resultDialogs = Registry.getDialogs();
	    // results is read right after this call, so drawing relies on the request task having
	    // filled that field when execute returns.
	    submit(buildParams());
	    if (results.isEmpty2())
	    {
	        contentHeight = 768;
	    } 
	    else 
	        contentHeight = 24 * results.size();
	    
	    ApexTimeline timeline = new ApexTimeline(contentComposite);
	    int minDuration = 120; // 2 хвилини в секундах
	    for (TObject row : results) 
	    {
	        try 
	        {
	            String label = row.get(STRINGS[8]).toUpperCase();
	            String fallbackStartEnd = STRINGS[33];
	            // The end falls back to the picker's end time when the row's end field is empty,
	            // which keeps open-ended rows stretched to the edge of the chosen range.
	            long start = row.getEpochMillis(STRINGS[11], fallbackStartEnd);
	            long end = row.isEmptyValue(STRINGS[3]) ? MyShop.toEpochMillis(timeRange.getEndDateTime())
	                    : row.getEpochMillis(STRINGS[25], fallbackStartEnd);
	            row.put(STRINGS[25], timeRange.getEndDate().format(app.Bootstrap.dateFormatter));
	            
	            // Short spans get a minimum width so they stay visible. For example, a row that
	            // starts at 10:00:00 and ends at 10:00:30 differs by 30000 ms, which is under
	            // 120000, so its end becomes 10:02:00.
	            if ((end - start)<minDuration*1000)
	            {
	            	end = start + minDuration*1000;
	            }
	            // The bar's color comes from the row's own field, converted by
	            // DateFormats.toColor.
	            timeline.getJson().addItem(label, start, end, DateFormats.toColor(row.get(STRINGS[21])));
	        } 
	        catch (Exception ex) 
	        {
	        }
	        if (resultDialogs != null)
	        {
	            break;
	        }
	    }

	    timeline.getJson().setAutoHeight();
	    timeline.show();
	}


	/**
	 * buildControls must run before drawTimeline, because buildParams reads the picker and the
	 * three combos that it creates.
	 */
	@Override
	public Control createDialogArea(Composite parent)
	{
		Composite root = shop.UiKit.createFillGrid(parent, 1);
		buildControls(root);
		scrollArea = new ScrolledComposite(root, SWT.V_SCROLL | SWT.BORDER);
		scrollArea.setExpandHorizontal(true);
		scrollArea.setExpandVertical(true);
		scrollArea.setLayoutData(new GridData(GridData.FILL_BOTH));
	    contentComposite = shop.UiKit.createGrid(scrollArea,1);
	    contentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
	    scrollArea.setContent(contentComposite);
	    drawTimeline(contentComposite);
	    // The width is fixed at 1004, while the height comes from the contentHeight that
	    // drawTimeline set just above.
	    scrollArea.setMinSize(1004, contentHeight);

		return root;
	}
	
	
	private TObject buildParams() 
	{
	    TObject params = new TObject();
	    // The start is widened by five minutes, which can also move the date. For example, a start
	    // of 00:03 becomes 23:58 on the previous day, so both the date and time parameters change.
	    LocalDateTime startDateTime = timeRange.getStartDateTime().minusMinutes(5);
	    LocalDateTime endDateTime = timeRange.getEndDateTime();

	    params.put(STRINGS[1], startDateTime.format(DateFormats.DATE));
	    params.put(STRINGS[32], startDateTime.format(DateFormats.TIME));
	    params.put(STRINGS[31], endDateTime.format(DateFormats.DATE));
	    params.put(STRINGS[2], endDateTime.format(DateFormats.TIME));
	    // An empty combo contributes "" rather than null, so every filter key is always present in
	    // the request.
	    params.put(STRINGS[27], itemCombo.getTextOr(""));
	    params.put(STRINGS[20], categoryCombo.getTextOr(""));
	    params.put(STRINGS[19], sourceCombo.getTextOr(""));
	    return params;
	}

	/**
	 * The dialog itself is passed to the task together with the parameters built by buildParams.
	 */
	private void submit(TObject request) 
	{
	    new RequestTask(this, request).execute();
	}
}
