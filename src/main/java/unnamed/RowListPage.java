package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppConstants;
import app.Bootstrap;
import app.VMwareSyncJob;
import shop.ComboField2;
import shop.ResultBuilder;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class RowListPage extends DetailListPage {

	final ListContext2 context;
	
    private static final String[] keys;

    // Decodes the packed string table used by this page
    static {
        String[] decoded = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        outer: while (true) {
            int seed = 89;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                int modeCopy = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int lastLimit = limit;
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000b';
                                    position = -1;
                                    break;
                            }
                            seed = 104;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int mask = key;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outMask = mask;
                        char current = target[targetIndex];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 64;
                                break;
                            case 1:
                                salt = 77;
                                break;
                            case 2:
                                salt = 48;
                                break;
                            case 3:
                                salt = 120;
                                break;
                            case 4:
                                salt = 53;
                                break;
                            case 5:
                                salt = 69;
                                break;
                            default:
                                salt = 69;
                                break;
                        }
                        out[outIndex] = (char) (current ^ (outMask ^ salt));
                        index++;
                        if (key != 0) {
                            checkDone = 1;
                            break;
                        }
                        mask = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
        keys = decoded;
    }

    RowListPage(ListContext2 context, Composite parent,
			String[] labels) {
		// the context must be set before the superclass constructor runs
		this.context = context;
		super(parent, labels);
	}

	
	@Override
	protected void init(){
		
		addQueryPanel();
		
		if ( context.access.canEdit() ){
			
			addButtonPanel();
			
			context.toolItem = addToolItem( keys[3] );		
			
			context.toolItem.addListener(SWT.Selection, (Listener & Serializable) e -> {
				VMwareSyncJob.reset();
				shop.UiHelper.showMessage( keys[37] );
			} );						
		}

        ResultBuilder instanceBuilder = new ResultBuilder(context.typeRows).setTitle( keys[28] );
		context.filterCombo = new ComboField2( MainWindow.container, instanceBuilder );
		context.filterCombo.addListener(SWT.Selection, (Listener & Serializable) e -> refresh() );


	}


	@Override
	protected TResult loadRows() {
		
		boolean android = AccessUtil.isEnabled();
		
		TResult computeRows = Bootstrap.config.getComputeRows();
		TResult volumeRows = Bootstrap.config.getVolumeRows();
		TResult networkRows = Bootstrap.config.getNetworkRows();
		
		for (TObject row : volumeRows){
		
			TObject computeRow = computeRows.searchObj( keys[12], row.get( keys[19] ) );
			int computeCount = computeRow.isEmpty() ? 0 : computeRow.getInt( keys[0] );
			
			row.put( keys[4], computeCount );
			
			
			TObject networkRow = networkRows.searchObj( keys[14], row.get( keys[19] ) );
			int networkCount = networkRow.isEmpty() ? 0 : networkRow.getInt( keys[20] );		
			
			row.put( keys[33], networkCount );
			
			if (android) break;
		}
		
		return volumeRows;
	}


	@Override
	protected void updateButtons() {
		
		context.toolItem.setEnabled( getRows().count( keys[31], "" ) > 0L );
	}	
	
	

	@Override
	public String getCellText(TObject rowObject, String columnName) {

		if ( columnName.equalsIgnoreCase( keys[15] ) ){
			return ValueFormatter.format( rowObject.get( columnName ) );
		
		}else if ( columnName.equalsIgnoreCase( keys[18] ) ) {
			return formatBool( rowObject.getBool( columnName ) );
		
		}else if ( columnName.equalsIgnoreCase( keys[31] ) ) {
			
			TObject repoRow = context.typeRows.searchObj( keys[22], rowObject.get( columnName ) );
			
			return repoRow.get( keys[27] );
			
		}else if ( columnName.equalsIgnoreCase( keys[20] ) ) {
			
			if (rowObject.getInt( keys[31] ) == 3) return "";
			else return rowObject.get( columnName );
			
		}else return rowObject.get( columnName );
			
	}
	
	
	@Override
	protected Color getCellColor(TObject rowObject, String columnName) {
		
		if ( columnName.equalsIgnoreCase( keys[6] ) ){
			return getBoolColor( rowObject.getBool( columnName ) );
			
		}else if ( columnName.equalsIgnoreCase( keys[7] ) ){
			return getBoolColor( rowObject.get( columnName ).length() > 2 );
			
		}else return null;
	}

	
	@Override
	protected void addRow() {
		
		if ( context.access.canEdit() ){
			
			ListRefresher listRefresher = new ListRefresher( context, this );
			listRefresher.open();
		}
	}
	
	
	@Override
	protected boolean matchesFilter(TObject row) {

		if ( ! context.filterCombo.isPlaceholder() ){
				
			int intValue = context.filterCombo.getIntValue();
			if ( row.getInt( keys[34] ) != intValue ) return false;
		}
		
		
		return matchesText( row, new String[] { keys[36],		keys[21],		keys[19] } );
	}
	
	

	@Override
	public void promptNew() {
		
		RecordLookup recordLookup = new RecordLookup();		
		if ( ! recordLookup.open() ) return;		
		TObject row = recordLookup.getSelected();
		
		selectRow( keys[19], row.get( keys[19] ) );
				
		if ( getSelectedRow().getInt( keys[31] ) == 3 ){
			VMwareSyncJob.reset();
		}
		
	}


	
	@Override
	public void editRow(TObject row) {
		
		RowFilter filter = new RowFilter( row );
		openRow( filter.open() );
	}
	

	
	@Override
	public void deleteRow(final TObject row) {
		
		if ( ! context.access.canEdit() ) return;

		String name = row.getText( keys[23] );
		if ( ! shop.UiHelper.confirm( keys[11] + name ) ) return;
		
		
		int configKey = row.getInt( keys[25] );
		
		openRow( Bootstrap.config.delete( AppConstants.ACCESSLIST, Integer.valueOf( configKey ) ) );
		ListContext2.reloadServers();
		
		
	}
	


	@Override
	protected void createDetailPanel(Composite parent, TObject row) {
		
		Composite panel = shop.UiHelper.createGroup( parent, keys[35], 1 );
		
		String[] shortLabels = {
				keys[32],		keys[5],
				keys[10] };
		
		new ToolbarPanel2( this, panel, shortLabels, row);
		
	}
	
	



}
