/*
 * Builds a restore request from selected backup rows and reads back the started task. Post stores
 * one overwrite choice for the whole request and turns each row into a Restore, reading IDs as
 * Long and flags as booleans. Response.get() copies the task fields into a TObject under
 * upper-case keys.
 */
package rest.spclient;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class SPStartRestore {

  public static class Post {

    ArrayList<Restore> objectList = new ArrayList<>();
    boolean overwrite;

    /**
     * overwrite applies to every item alike; rows are kept in order, and an empty rs gives an
     * empty list.
     */
    public Post(boolean overwrite, TResult rs) {
      this.overwrite = overwrite;
      rs.forEach(obj -> {
        Restore restore = new Restore();
        // The backup search reply writes BACKUPDATE, FILESPACE, FSID, ISACTIVEBACKUP, ISDIR, NAME
        // and PATH, but has no ALTERNATELOCATION, BACKUPID, CODEPAGE or POINTINTIME key.
        restore.alternateLocation = obj.get("ALTERNATELOCATION");
        restore.backupDate = obj.get("BACKUPDATE");
        // BACKUPID and FSID are read with getLong into Long fields, while the search reply holds
        // FSID as an int.
        restore.backupId = obj.getLong("BACKUPID");
        restore.codePage = obj.get("CODEPAGE");
        restore.fileSpace = obj.get("FILESPACE");
        restore.fsId = obj.getLong("FSID");
        restore.isActiveBackup = obj.getBool("ISACTIVEBACKUP");
        restore.isDir = obj.getBool("ISDIR");
        restore.name = obj.get("NAME");
        restore.path = obj.get("PATH");
        restore.pointInTime = obj.get("POINTINTIME");
        objectList.add(restore);
      });
    }
  }

  public static class Restore {

    String alternateLocation;
    String backupDate;
    Long backupId;
    String codePage;
    String fileSpace;
    Long fsId;
    boolean isActiveBackup;
    boolean isDir;
    String name;
    String path;
    String pointInTime;
  }

  /**
   * Writes all eleven fields, so unset task strings are passed to put as null and hasMoreData as
   * false.
   */
  public static class Response {

    int statusRC = 0;
    String statusMessage = "";
    boolean showSupportInfo = true;
    String taskId;
    String taskName;
    boolean hasMoreData;
    String command;
    String taskState;
    String beginTime;
    String endTime;
    String taskType;

    public TObject get() {
      TObject obj = new TObject();

      obj.put("STATUSRC", statusRC);
      obj.put("STATUSMESSAGE", statusMessage);
      obj.put("SHOWSUPPORTINFO", showSupportInfo);
      obj.put("TASKID", taskId);
      obj.put("TASKNAME", taskName);
      obj.put("HASMOREDATA", hasMoreData);
      obj.put("COMMAND", command);
      obj.put("TASKSTATE", taskState);
      obj.put("BEGINTIME", beginTime);
      obj.put("ENDTIME", endTime);
      obj.put("TASKTYPE", taskType);
      return obj;
    }
  }

}
