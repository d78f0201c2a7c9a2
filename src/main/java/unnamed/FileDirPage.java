package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import shop.DateFormats;
import app.results.AppSession;
import shop.CheckBoxField;
import shop.ComboField;
import shop.ComboField2;
import shop.DateTimePicker;
import shop.Layouts;
import shop.ResultBuilder;
import shop.ResultDialog;
import shop.TextField;
import shop.TextFormatter;

import tobject.TObject;

public class FileDirPage extends ResultDialog {
  private final TObject settings;

  public String         timeRange   = "";
  public boolean        enabled2    = false;
  public String         selectedPath= "";
  public String         currentPath;
  public boolean        subdirs;

  private CheckBoxField   enabledCheck;
  private ComboField  historyCombo;
  private ComboField2 pathField;
  private CheckBoxField   subdirCheck;
  private DateTimePicker dateSelector, timeSelector;
  
  private final boolean showDateOptions;
  final ArrayList<String> pathHistory;
  final TableContext context;
  
  private static final String[] lookupStrings;

  static
  {
    String[] strings = new String[ 45 ];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u000b';
    int pos = -1;
    int key = 104;
    boolean secondPart = false;
    // each chunk is prefixed by its length and XOR-decoded with a rotating mask
    while ( true )
    {
      pos++;
      char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
      int i = 0;
      do {
        int mask;
        switch ( i % 7 ) {
          case 0: mask = 38; break;
          case 1: mask = 92; break;
          case 2: mask = 29; break;
          case 3: mask = 48; break;
          case 4: mask = 75; break;
          case 5: mask = 89; break;
          default: mask = 107; break;
        }
        chars[i] = (char) ( chars[i] ^ ( key ^ mask ) );
        i++;
      } while ( i < chars.length );
      strings[count++] = new String( chars ).intern();

      if ( ( pos += chunkLength ) < packedLength ) {
        chunkLength = packed.charAt( pos );
        continue;
      }
      if ( secondPart )
        break;
      // switch over to the second packed block
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u000b';
      pos = -1;
      key = 102;
    }
    lookupStrings = strings;
  }

  protected FileDirPage(final TableContext tableContext, TObject ctx)
  {
    super( lookupStrings[19]);
    
    context = tableContext;
    currentPath = ! AppSession.getInstance().data.isEmptyValue( lookupStrings[10] ) ?  AppSession.getInstance().data.get( lookupStrings[13] ) : lookupStrings[33];
    subdirs= false;
    pathHistory= new ArrayList<String>( Arrays.asList( lookupStrings[34], lookupStrings[44], lookupStrings[20], lookupStrings[27] ) ) ;
    setWidth( 1024 );

    settings= ctx;
    showDateOptions= settings.get( lookupStrings[22] ).equalsIgnoreCase( lookupStrings[9] );
    int sz= TableContext.history.size();        
    if( sz> 20 )
      TableContext.history.subList( sz-1, sz ). clear();
    setTitle( lookupStrings[21] );
  }

  @Override
  public void populateArea( Composite parent )
  {
    
    if( showDateOptions ){
      subdirs= settings.get( lookupStrings[18] ).toLowerCase().contains( lookupStrings[5] );
      createDialogDir( parent );
    }
    else createDialogFile( parent );
  }

  private String getSettingText(TObject settings)
  {
    return context.options. enabled ?
     settings.get(lookupStrings[2]).toLowerCase() :
     settings.get(lookupStrings[15]);
  }

  public void createDialogFile( Composite parent)
  {
    Composite container = Layouts.createGrid( parent, 2 );
    
    new TextField(  container, lookupStrings[29], settings.get( lookupStrings[12] ) + getSettingText( settings ) );
    historyCombo= new ComboField(  container, lookupStrings[38], pathHistory, currentPath ).setWidth(80);
    addOptions(container);
    CheckBoxField addTxtCheck=  new CheckBoxField( container, lookupStrings[0], false);
    addTxtCheck.addListener( SWT.Selection, (Listener & Serializable)(event -> onFileCheckChanged(addTxtCheck , event )));
    
    String toText = settings.get( lookupStrings[6] ) +getSettingText( settings );
    String text = context.options. enabled ? TextFormatter.formatText( context.text ):context.text;
    if(text.equalsIgnoreCase(""))
      text= "";
    pathField= new ComboField2(
      container, (new ResultBuilder(TableContext.history)).setPrefix(lookupStrings[35]).compact().setSuffix( text + toText ) );
    pathField.getCombo().setLayoutData(new GridData( GridData.FILL_HORIZONTAL ));
    pathField.setValue(false);
  }

  public void createDialogDir( Composite parent)
  {
    Composite container = Layouts.createGrid( parent, 2 );
    
    new TextField(  container, lookupStrings[36], "" + settings.get( lookupStrings[6] ) + settings.get( lookupStrings[15] ) );

    String text="";
    enabledCheck= new CheckBoxField( container, lookupStrings[23], true);
    subdirCheck= new CheckBoxField(  container, lookupStrings[32], subdirs );

    historyCombo = new ComboField(  container, lookupStrings[24], pathHistory, currentPath );
    addOptions( container);
 
    CheckBoxField addTxtCheck=  new CheckBoxField( container, lookupStrings[31], false);
    addTxtCheck.addListener(SWT.Selection, (Listener & Serializable)(event->onDirCheckChanged( addTxtCheck, event) ));   
    text = context.options. enabled ?
            TextFormatter.formatText(context.text) :
            (context.text.length() <= 1 ? "" : context.text );

    pathField = new ComboField2(container, (new ResultBuilder(TableContext.history))
      .setPrefix(lookupStrings[4]).compact().setSuffix( text + settings.get(lookupStrings[6]) + settings.get(lookupStrings[15]) ));
    pathField.getCombo().setLayoutData(new GridData( GridData.FILL_HORIZONTAL ));  
    pathField.setValue(false);

    addOptions( container);
    CheckBoxField dateCheck=  new CheckBoxField( container, lookupStrings[37], false);
    dateCheck.addListener( SWT.Selection, (Listener & Serializable)( event -> onDirDateChanged( dateCheck, event )));
  
    LocalDateTime dateTime = LocalDateTime.now().minusHours(24).withMinute(0);
    dateSelector= new DateTimePicker(container, lookupStrings[17],  LocalDate.from(dateTime) );
    timeSelector= new DateTimePicker(container, lookupStrings[40],  LocalTime.from(dateTime) );
    dateSelector.setValue( false );
    timeSelector.setValue( false );
  }


  @Override
  protected boolean validate()
  {
    if( enabledCheck != null )
      enabled2 = enabledCheck.isChecked();
    
    currentPath = historyCombo.getText();
    AppSession.getInstance().data.put( lookupStrings[13], currentPath );
    if( pathField.hasSelection() && ! pathField.getText().isEmpty() )
    {
      selectedPath = pathField.getText();
      if( ! TableContext.history.contains( selectedPath ))
        TableContext.history.add(0,selectedPath);
    }
    if( showDateOptions )
      if( isEnabledFor( dateSelector ))
       timeRange= DateTimePicker.combineDateTime( dateSelector, timeSelector )
        .format( DateFormats.DATE_TIME );

    if( ! showDateOptions )
      timeRange=settings.get( lookupStrings[16] );
    if( isEnabledFor( subdirCheck )) subdirs= subdirCheck.isChecked();
    setMessage( "" );
    return true;
  }
    
  private void onDirDateChanged( CheckBoxField check, Event ev )
  {
    dateSelector.setValue( check.isChecked() );
    timeSelector.setValue( check.isChecked() );
  }

  private void onDirCheckChanged( CheckBoxField check, Event ev )
  {
    pathField.setValue( check.isChecked() );
  }

  private void onFileCheckChanged( CheckBoxField check, Event ev )
  {
    pathField.setValue( check.isChecked() );
  }
}
