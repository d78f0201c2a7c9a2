/*
 * Carries an archive search. Post builds the request from a TObject of form values, and Response
 * turns the search reply into a TObject with a LIST of rows. Post reads six keys and leaves dates,
 * paging and duplicate removal at their defaults. Response.get() writes one row per ObjectR,
 * adding a display name, a display date and a directory flag derived from the object type. The
 * paging fields of Response are not written.
 */
package rest.spclient;

import java.util.ArrayList;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class SPSearchArchive {

  public static class Post {

    String archiveDescription;
    /**
     * The only constructor never sets these, so each request sends empty dates, page 1 of 100 and
     * duplicate removal on.
     */
    String endDateTime = "";
    String fileSpace;
    int fsId;
    int page = 1;
    int pageSize = 100;
    boolean removeDuplicate = true;
    String searchString;
    String startDateTime = "";
    String startPath;
    String type;

    public Post(TObject obj) {
      this.archiveDescription = obj.get("ARCHIVEDESCRIPTION");
      this.fileSpace = obj.get("FILESPACE");
      this.searchString = obj.get("SEARCHSTRING");
      // FSID is read through getInt, so it is held as a number while the other keys stay strings.
      this.fsId = obj.getInt("FSID");
      this.startPath = obj.get("STARTPATH");
      this.type = obj.get("TYPE");
    }

  }

  public static class Response {

    int statusRC = 0;
    String statusMessage = "";
    boolean showSupportInfo = true;
    int page = 1;
    int maxPages = 1;
    int pageSize = 100;
    int listSize = 1;
    ArrayList<ObjectR> objectList = new ArrayList<>();

    public TObject get() {
      TObject obj = new TObject();

      obj.put("STATUSRC", statusRC);
      obj.put("STATUSMESSAGE", statusMessage);
      obj.put("SHOWSUPPORTINFO", showSupportInfo);
      TResult rsR = new TResult();

      objectList.forEach(item -> {
        TObject objR = new TObject();

        objR.put("FILESPACE", item.fileSpace);
        objR.put("FSID", item.fsId);
        objR.put("ARCHIVEDESCRIPTION", item.archiveDescription);
        objR.put("OBJTYPE", item.objType);
        objR.put("ARCHIVEID", item.archiveId);
        objR.put("NAME", item.name);
        // DISPLAYNAME drops the first character of name, so /docs shows as docs; name must be
        // non-null and non-empty.
        objR.put("DISPLAYNAME", item.name.substring(1));
        objR.put("SIZE", item.size);
        // SIZE and FILESIZE carry the same value.
        objR.put("FILESIZE", item.size);
        objR.put("PATH", item.path);
        objR.put("ARCHIVEDATE", item.archiveDate);
        objR.put("DATE_DISPLAY", MyShop.subString(item.archiveDate, 19).replace("T", " "));
        // Any object type other than FILE, compared without case, counts as a directory: file
        // gives false and DIR gives true, while a null objType throws.
        objR.put("ISDIR", !item.objType.equalsIgnoreCase("FILE"));
        objR.put("ISLINK", item.isLink);

        rsR.add(objR);
      });

      obj.put("LIST", rsR);

      return obj;
    }

  }

  public static class ObjectR {

    String archiveDescription;
    int fsId;
    Long size;
    String objType;
    Long archiveId;
    String archiveDate;
    String path;
    String name;
    boolean isLink;
    int reparseTag;
    boolean isReparsePoint;
    String reparseDesc;
    String fileSpace;
    String reparseDescription;

  }

}
