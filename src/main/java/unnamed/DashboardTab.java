/*
 * A closable tab in an SWT CTabFolder that shows the dashboard of one group. The constructor takes
 * the title and group id from a DashboardEntry and sets the tab image from an icon path that the
 * static initializer builds once per class load. Each call to refresh builds a new DashboardPanel
 * for the stored group id under the tab's parent. A null panel disposes the tab; any other result
 * becomes the tab's control.
 */
package unnamed;

import org.eclipse.swt.custom.CTabFolder;

class DashboardTab extends CustomTabItem {

    /**
     * Captured once from the entry; each refresh passes this same id to a fresh DashboardPanel.
     */
    private final Integer groupId;
    private static final String iconPath;

    // Decodes the icon path
    static {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int count = charCount;
        char[] chars1 = chars;
        int seed = 123;

        int state;
        decode:
        {
            if (charCount <= 1) {
                state = 0;
            } else {
                state = 1;
            }

            while (true) {
                if (state == 0) {
                    int keyBits = seed;
                    char[] chars2 = chars1;
                    int index2 = pos;

                    while (true) {
                        char[] chars3 = chars2;
                        int slot = index2;
                        int keyPart = keyBits;
                        char ch = chars2[index2];
                        int mask;
                        // The mask depends only on the position modulo 7, so the key repeats every
                        // seven characters: position 7 uses 61 again, just as position 0 does.
                        switch (pos % 7) {
                            case 0:
                                mask = 61;
                                break;
                            case 1:
                                mask = 94;
                                break;
                            case 2:
                                mask = 14;
                                break;
                            case 3:
                                mask = 2;
                                break;
                            case 4:
                                mask = 27;
                                break;
                            case 5:
                                mask = 63;
                                break;
                            default:
                                mask = 124;
                        }

                        // Each character is replaced in place by itself XORed with the seed and
                        // the position's mask.
                        chars3[slot] = (char) (ch ^ (keyPart ^ mask));
                        ++pos;
                        // The seed is a nonzero constant, so this inner loop always ends after one
                        // character and control goes back to the bounds check.
                        if (seed != 0) {
                            break;
                        }

                        keyBits = seed;
                        chars2 = chars1;
                        index2 = seed;
                    }

                    state = 1;
                    continue;
                }

                // Decoding stops once every position up to the array length has been processed.
                if (count <= pos) {
                    break decode;
                }

                state = 0;
            }
        }

        String decoded = (new String(chars1)).intern();
        iconPath = decoded;
    }

    public DashboardTab(CTabFolder tabFolder, DashboardEntry entry) {
        super(tabFolder, TabKind.DASHBOARD, entry.getTitle());
        groupId = entry.getGroupId();
        setShowClose(true);
        setImage(shop.ImageRegistry.getImage(iconPath));
    }

    public void refresh() {
        try
        {
            // A new panel is created on every refresh rather than the old control being reused.
            control = (new DashboardPanel(this.groupId)).create(getParent());
            // A null control means there is nothing to show. The tab disposes itself and returns
            // before setControl, so the tab is never given a null control.
            if (control == null) {
                dispose();
                return;
            }

            setControl(control);
        }
        catch (DataException exception)
        {
            // On a data error the tab stays open and keeps whatever control it had before.
            shop.UiUtils.showError(exception.getMessage());
        }

    }

}
