/*
 * Carries a backup search in the same shape as the archive search. Post copies five keys from a
 * TObject and keeps its defaults for dates, paging and duplicate removal. Response.get() builds
 * the reply TObject with a LIST of found objects. Each row keeps raw and display forms of the name
 * and backup date, and passes through the directory flag, the mcName value and the active flag as
 * given.
 */
package rest.spclient;

import java.util.ArrayList;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class SPSearchBackup {

  public static class Post {

    String startDateTime = "";
    String endDateTime = "";
    String fileSpace;
    int fsId;
    int page = 1;
    int pageSize = 100;
    boolean removeDuplicate = true;
    String searchString;
    String startPath;
    String status = "ALL";
    String type;

    /**
     * The file space is read from key FILESPACE, as in the archive search. status stays ALL.
     */
    public Post(TObject obj) {
      this.fileSpace = obj.get("FILESPACE");
      this.searchString = obj.get("SEARCHSTRING");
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
    /**
     * maxPages starts at 100 here and at 1 in the archive reply, but get() writes no paging field,
     * so the difference never reaches the output.
     */
    int maxPages = 100;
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
        objR.put("NAME", item.name);
        // Drops the first character, so /docs shows as docs; an empty or null name throws.
        objR.put("DISPLAYNAME", item.name.substring(1));
        objR.put("SIZE", item.size);
        objR.put("FILESIZE", item.size);
        objR.put("PATH", item.path);
        objR.put("BACKUPDATE", item.backupDate);
        // The display date is MyShop.subString(backupDate, 19) with every T replaced by a space,
        // kept beside the raw BACKUPDATE.
        objR.put("DATE_DISPLAY", MyShop.subString(item.backupDate, 19).replace("T", " "));
        // ISDIR is copied from the reply's own flag rather than derived from a type string as in
        // the archive search.
        objR.put("ISDIR", item.isDir);
        objR.put("ISLINK", item.isLink);
        objR.put("MCNAME", item.mcName);
        objR.put("ISACTIVEBACKUP", item.isActiveBackup);

        rsR.add(objR);
      });

      obj.put("LIST", rsR);

      return obj;
    }

  }

  public static class ObjectR {

    String fileSpace;
    int fsId;
    String path;
    String name;
    Long size;
    boolean isDir;
    boolean isLink;
    int reparseTag;
    boolean isReparsePoint;
    String reparseDesc;
    String backupDate;
    String mcName;
    boolean isActiveBackup;
  }

}
