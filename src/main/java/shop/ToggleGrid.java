package shop;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class ToggleGrid {

    private final Map<Integer, Boolean> states;
    private final Map<Integer, Label> labels;

    public ToggleGrid(Composite parent, Map<Integer, String> tooltips) {

        states = new HashMap<Integer, Boolean>();
        labels = new HashMap<Integer, Label>();

        Composite grid = SwtUtil.createGrid(parent, Swatches.entries.size());

        for (int ix = 1; ix < Swatches.entries.size(); ix++) {
            Label stateBox = new Label(grid, SWT.NONE);
            stateBox.setText(strings[11]);
            stateBox.setFont(Fonts.TAG.font());
            stateBox.setToolTipText(tooltips.get(ix));

            stateBox.setData(strings[4], "");
            stateBox.setData(strings[2], ix);

            stateBox.setForeground(Swatches.entries.get(ix).color());

            stateBox.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND));

            states.put(ix, false);

            stateBox.addListener(SWT.MouseDown, (Listener & Serializable) event -> {

                String oldState = (String) stateBox.getData(ToggleGrid.strings[7]);
                Integer swatchNumber = (Integer) stateBox.getData(ToggleGrid.strings[1]);

                String newState = oldState.equals("") ? "" : "";
                stateBox.setData(strings[7], newState);
                states.put(swatchNumber, oldState.equals(""));
                stateBox.setBackground((oldState.equals("") ? Colors.BLUE_LIGHT.color() : Colors.WHITE
                        .color()));

                refresh();
            });

            labels.put(ix, stateBox);

        }
    }

    public void updateTooltips(Map<Integer, String> tooltips) {
        for (Map.Entry<Integer, Label> e : labels.entrySet()) {
            e.getValue().setToolTipText(tooltips.get(e.getKey()));
        }
    }

    public Map<Integer, Boolean> getStates() {
        return states;
    }

    public void refresh() {
        // called after a label has been toggled; nothing to update here
    }

    /** The fonts of the grid's boxes. */
    private static final class Fonts {
        static final AppFont TAG = AppFont.TAG;
    }

    private static final String[] strings;

    // decodes the packed string table
    static {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        int chunkLength = '\u0006';
        int pos = -1;
        int key = 39;
        boolean secondPart = false;
        pos++;
        String chunk = packed.substring(pos, pos + chunkLength);
        while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            boolean checkEnd = chars.length > 1;
            while (true) {
                if (checkEnd && chars.length <= index) {
                    break;
                }
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 47;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                checkEnd = true;
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
            } else if (!secondPart) {
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = 'A';
                pos = -1;
                key = 63;
                secondPart = true;
            } else {
                break;
            }
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
        }
        strings = decoded;
    }

}
