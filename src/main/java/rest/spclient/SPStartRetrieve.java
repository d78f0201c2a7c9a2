/*
 * Builds a retrieve request from selected archive rows and reads back the started task. Post
 * stores one overwrite choice for the whole request and turns each row into a Retrieve in row
 * order, reading IDs as Long and flags as booleans. Response.get() copies the task's status and
 * identity fields into a TObject.
 */
package rest.spclient;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class SPStartRetrieve {

  public static class Post {

    ArrayList<Retrieve> objectList = new ArrayList<>();
    boolean overwrite;

    /**
     * overwrite applies to every item alike, and an empty rs gives an empty objectList.
     */
    public Post(boolean overwrite, TResult rs) {
      this.overwrite = overwrite;
      rs.forEach(obj -> {
        Retrieve retrieve = new Retrieve();
        // The archive search reply writes ARCHIVEDATE, ARCHIVEDESCRIPTION, ARCHIVEID, FILESPACE,
        // FSID, ISDIR, NAME and PATH, but has no ALTERNATELOCATION, CODEPAGE or ISENTIREFILESPACE
        // key.
        retrieve.alternateLocation = obj.get("ALTERNATELOCATION");
        retrieve.archiveDate = obj.get("ARCHIVEDATE");
        retrieve.archiveDescription = obj.get("ARCHIVEDESCRIPTION");
        // ARCHIVEID and FSID are read with getLong into Long fields, while the search reply holds
        // FSID as an int.
        retrieve.archiveId = obj.getLong("ARCHIVEID");
        retrieve.codePage = obj.get("CODEPAGE");
        retrieve.fileSpace = obj.get("FILESPACE");
        retrieve.fsId = obj.getLong("FSID");
        retrieve.isDir = obj.getBool("ISDIR");
        retrieve.name = obj.get("NAME");
        retrieve.path = obj.get("PATH");
        // The whole-filespace flag is kept per item, so one request can mix whole filespaces and
        // single objects.
        retrieve.isEntireFilespace = obj.getBool("ISENTIREFILESPACE");
        objectList.add(retrieve);
      });
    }
  }

  public static class Retrieve {

    String alternateLocation;
    String archiveDate;
    String archiveDescription;
    Long archiveId;
    String codePage;
    String fileSpace;
    Long fsId;
    boolean isDir;
    boolean isEntireFilespace;
    String name;
    String path;
  }

  /**
   * Writes all eleven fields, so unset strings are passed to put as null.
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
