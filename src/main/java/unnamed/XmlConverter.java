package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import shop.DateFormats;
import shop.ResultDialog;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class XmlConverter {
    public static final LinkedHashMap<String, String> cache;

    private static String[] strings;

    private static final String[] lookupKeys;

    static {
        String[] decoded = new String[59];
        int count = 0;
        String[] scratch = new String[5];
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0006';
        setStrings(scratch);
        int idx = -1;
        int key = 80;
        boolean secondPart = false;
        // decodes two length-prefixed tables: the first with key 80, the second with key 88
        while (true) {
            idx++;
            char[] chars = encoded.substring(idx, idx + chunkLength).toCharArray();
            int j = 0;
            do {
                char c = chars[j];
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 0x2B;
                        break;
                    case 1:
                        mask = 0x70;
                        break;
                    case 2:
                        mask = 0x10;
                        break;
                    case 3:
                        mask = 0x44;
                        break;
                    case 4:
                        mask = 0x58;
                        break;
                    case 5:
                        mask = 0x39;
                        break;
                    default:
                        mask = 0x74;
                        break;
                }
                chars[j] = (char) (c ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            idx += chunkLength;
            if (idx < encodedLength) {
                chunkLength = encoded.charAt(idx);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u000b';
            idx = -1;
            key = 88;
            secondPart = true;
        }

        lookupKeys = decoded;
        cache = new LinkedHashMap<>();
    }

    public static TObject createDefaults() {

        TObject object = new TObject();
        object.addField(lookupKeys[35], lookupKeys[46], lookupKeys[16]);
        object.addField(lookupKeys[56], lookupKeys[21], lookupKeys[23]);
        object.addField(lookupKeys[31], "", lookupKeys[15]);
        object.addField(lookupKeys[37], "", lookupKeys[51]);
        object.addField(lookupKeys[55], lookupKeys[33], lookupKeys[3]);
        object.addField(lookupKeys[0], "", lookupKeys[48]);
        getStrings();
        object.addField(lookupKeys[17], "", lookupKeys[47]);
        object.addField(lookupKeys[52], "", lookupKeys[12]);
        object.addField(lookupKeys[24], "", lookupKeys[4]);
        object.addField(lookupKeys[42], lookupKeys[18], lookupKeys[13]);
        object.addField(lookupKeys[27], "", lookupKeys[54]);
        object.addField(lookupKeys[1], "", lookupKeys[40]);
        object.addField(lookupKeys[20], "", lookupKeys[58]);
        if (ResultDialog.getMode() != 0) {
            setStrings(new String[1]);
        }
        return object;
    }

    public static TResult parseResults(int kind, String xml) {

        Document document = MyShop.parseXml(xml);
        String[] arr;
        arr = getStrings();

        TResult rows = new TResult();


        Objects.requireNonNull(document);

        Iterator<Element> it = document.getRootElement().getChild(lookupKeys[7]).getChildren(lookupKeys[44]).iterator();


        while (it.hasNext()) {
            Element element = it.next();
            TObject row = new TObject();

            String id = element.getValue();

            row.addField(lookupKeys[2], id, lookupKeys[8]);
            row.addField(lookupKeys[57], DateFormats.bindValue(kind, id), lookupKeys[38]);

            rows.add(row);
            if (arr == null) break;

        }

        return rows;
    }

    public static TObject parseObject(String xml) {
        Document document = MyShop.parseXml(xml);

        String[] arr;
        arr = getStrings();

        TObject settings = createDefaults();

        Objects.requireNonNull(document, lookupKeys[41]);

        List<Element> elements = document.getRootElement().getChildren();

        for (Element element : elements) {
            String temp;
            String optName = element.getName();

            settings.put(lookupKeys[50] + optName, element.getAttributeValue(lookupKeys[25]));

            if ((temp = element.getAttributeValue(lookupKeys[5])) != null)
                settings.put(lookupKeys[34] + optName, temp);

            if (arr == null) break;
        }

        return settings;
    }

    /**
     * The settings of a profile as its dialog ({@link ObjectCheck}) edits them: those of its XML, or the defaults while
     * it has none, and the items of its list, joined as {@link #toXml} reads them.
     */
    static TObject parseProfile(TObject profile) {
        String xml = profile.get(ReportSender.settingsKey());
        TObject settings = xml.isEmpty() ? createDefaults() : parseObject(xml);
        return settings.put(lookupKeys[9], xml.isEmpty() ? settings.get(lookupKeys[9])
                : String.join(",", parseResults(profile.getInt(ReportSender.serverKey()), xml).columnValues(lookupKeys[2])));
    }

    private static Element buildElement(String elementName, TObject object) {
        Element element = new Element(elementName.toLowerCase());
        element.setAttribute(new Attribute(lookupKeys[10], object.get(lookupKeys[14] + elementName).toLowerCase()));
        if (object.hasKey(lookupKeys[6] + elementName)) {
            element.setAttribute(new Attribute(lookupKeys[22], object.get(lookupKeys[34] + elementName)));
        }
        return element;
    }

    static String toXml(TObject object) {

        Document document = new Document();
        String[] s;

        document.setRootElement(new Element(lookupKeys[39]));
        Element root = document.getRootElement();

        Element items;

        root.addContent(buildElement(lookupKeys[29], object));
        root.addContent(buildElement(lookupKeys[11], object));
        root.addContent(buildElement(lookupKeys[49], object));
        root.addContent(buildElement(lookupKeys[26], object));
        root.addContent(buildElement(lookupKeys[36], object));
        root.addContent(buildElement(lookupKeys[53], object));
        root.addContent(buildElement(lookupKeys[45], object));
        root.addContent(buildElement(lookupKeys[43], object));
        root.addContent(buildElement(lookupKeys[19], object));
        root.addContent(buildElement(lookupKeys[32], object));
        root.addContent(buildElement(lookupKeys[30], object));

        items = buildElement(lookupKeys[24], object);

        MyShop.splitValues(object.get(lookupKeys[9])).forEach(item -> items.addContent(new Element(lookupKeys[28]).setText(item)));

        s = getStrings();
        root.addContent(items);

        String xml = new XMLOutputter(Format.getCompactFormat()).outputString(document);

        if (s == null)
            ResultDialog.setMode(ResultDialog.getMode() + 1);

        return xml;
    }

    public static void setStrings(String[] strings) {
        XmlConverter.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }
}
