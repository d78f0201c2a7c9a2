/*
 * Shows a list of rows from the shared host model, filtered by a selection combo placed on the
 * main toolbar. The combo narrows rows in validate and triggers refresh; restoreSettings later
 * ties it to host.model.state, which saveSettings stores encoded. Loading runs through TapeLoader,
 * started by startLoader and again by onReset. Selected rows can be opened one by one by their
 * integer id.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppConstants;
import app.Bootstrap;
import shop.BasePanel;
import shop.ComboField2;
import shop.DateFormats;
import shop.Dialogs;
import shop.ResultBuilder;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

@SuppressWarnings("rawtypes" )
class TapeHealthPage
extends BasePanel {

	
	/**
	 * The combo and the model state are kept on this shared context rather than on the page
	 * itself.
	 */
	final	PageContext3	host;
	
	
	TapeHealthPage( final PageContext3 host, final Composite container, final String[] filters,
			final EnumSet flags) {
		// the host must be set before the base constructor runs
		this.host =	host;
		
		super(container, filters, flags);
	}

	
	@Override
	protected void createControls() {
		final ResultBuilder builder =	new ResultBuilder(host.model.source);
		final ResultBuilder	locations =	builder.filter( strings[13]);
		host.combo =	new ComboField2( MainWindow.toolbar, locations);
		
		// A new selection rebuilds the list because validate filters rows by the combo's current
		// value.
		host.combo.addListener( SWT.Selection, (Listener & Serializable) event -> refresh() );
		
		initLayout();
		
		// 240000 ms gives a four-minute refresh interval.
		startAutoRefresh( strings[15], 240000);
	}

	@Override
	protected void startLoader() {
		
		new TapeLoader( this).start();
	}

	/** The timer reads the libraries again, in the background as the start does. */
	@Override
	protected void onReset() {
		startLoader();
	}

	@Override
	protected boolean validate( final TObject row) {
		// A row is rejected if it fails the combo's selection or lacks a value in any of the five
		// fields below; only rows passing both checks are accepted.
		if( !DateFormats.matchesSelection( host.combo, row) )
			return	false;
			
		if( !hasValues( row, 
				strings[20],
				strings[14],
				strings[5],
				strings[9],
				strings[1]) )
			return	false;
		
		return	true;
	}
	
	@Override
	protected Color getTextColor( final TObject x, final String field) {
		// Only this one field gets the highlight colour; every other field returns null.
		if( field.equalsIgnoreCase( strings[16] ) ) {
			return		Fonts.HIGHLIGHT;
		} else
			return	null;
	}
	
	@Override
	public String formatValue(final TObject row, final String field) {
		if( field.equalsIgnoreCase( strings[18])) {
			// A null here becomes an empty cell instead of reaching the formatter; fields matching
			// the pattern in strings[7] are upper-cased, and all others use the base formatting.
			if( row.isNull( field) )
				return	"";
			else
				return	ValueFormatter.format( row.get(field));
		} else
		if( field.matches( strings[7]) )
			return	row.get( field).toUpperCase();
			
		return	super.formatValue(row, field);
	}
	
	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onDataLoaded( final TObject x) {
		
	}

	@Override
	protected TResult getResult() {
		return	host.model.query();
	}
	
	@Override
	public void refreshItems( final TObject x) {
		// Nothing happens unless the user confirms; then each selected row's integer id opens its
		// own tape-health view, and reload(true) runs once after all of them.
		if( Dialogs.confirm( strings[12]) ) {
			final var	ids =	getSelectedRows().columnInts( strings[0]);
			
			ids.forEach( (	
						final Integer tapeID) -> {
							Bootstrap.instance.open(
									AppConstants.TAPEHEALTH, tapeID);
						});
			
			reload( true);
		}
		
	}
	
	@Override
	protected void fillCell(final Composite container, final TObject row) {
		DateFormats.bindValue( getControl( 1), row, strings[3]);
	}
	
	@Override
	protected void saveSettings() {
		// The state is encoded and stored under the same key that restoreSettings reads back.
		host.model.putSetting( strings[19], host.model.encode( host.model.state) );
	}

	/** Shows the library kept with the session's settings, and keeps the one the user chooses. */
	void restoreSettings() {
		host.combo.setValue( host.model.getSetting( strings[19]) );
		// State is read back from the combo, so it holds what the combo accepted rather than the
		// raw stored value.
		host.model.state =	host.combo.getValue();
		refresh();
		// This listener is added alongside the refresh listener from createControls, so a
		// selection both reloads rows and saves the new choice.
		host.combo.addListener( SWT.Selection, (Listener & Serializable) event -> {
			host.model.state =	host.combo.getValue();
			saveSettings();
		});
	}

    private static final	String[]	strings;
    

    // decodes the string table: chunks are length-prefixed and XOR-masked
    static {
        final String[]						array = new String[21];
        int									n = 0;
        String								data =  "";
        int									length = data.length();
        int									chunk = 2;
        int									key = 122;
        boolean								last = false;
        int									pos = -1;
        
                // Each pass unmasks chunk characters after pos into the next entry, then reads the
                // following character as the next chunk length; when the data ends, the loop
                // switches once to a second string with its own length and key.
                while( true) {
                    pos++;
                    final char[]	chars =	data.substring( pos, pos + chunk).toCharArray();
                    
                    int	j =	0;
                    do {
                        final int	mask;
                        switch( j % 7) {
                            case 0:
                                mask = 71;
                                break;
                            case 1:
                                mask = 15;
                                break;
                            case 2:
                                mask = 125;
                                break;
                            case 3:
                                mask = 91;
                                break;
                            case 4:
                                mask = 116;
                                break;
                            case 5:
                                mask = 58;
                                break;
                            default:
                                mask = 4;
                                break;
                        }
                        // The mask cycles every seven positions, so a character's result depends
                        // on its place in the chunk.
                        chars[j] =	(char) (chars[j] ^ (key ^ mask));
                        j++;
                    } while( j < chars.length);
                    
                    array[n++] =   new String( chars).intern();
                    
                    pos +=  chunk;
                    if (pos < length) {
                        chunk = data.charAt( pos);
                        continue;
                    }
                    
                    if( last)
                        break;
                    
                    data = "";
                    length = data.length();
                    chunk = 5;
                    key = 54;
                    last = true;
                    pos = -1;
                }
        strings = array;
        
        
    }

}
