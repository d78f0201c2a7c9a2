/*
 * Turns a job status reply into the TObject and TResult tree that callers read. getJob holds the
 * reply's top-level status and a list of Job entries. Its get() writes the status keys, then one
 * TObject per Job with counters, raw and display times, and a LISTOBJECT list built from that
 * job's Dir and File entries. File, Dir and FileItem only carry data, and of each FileItem only
 * the name reaches the output.
 */
package rest.spclient;

import java.util.ArrayList;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class SPJobLocal {

  public static class getJob {

    /**
     * These defaults of 0, an empty message and true are written by get() as they stand if nothing
     * sets the fields.
     */
    int statusRC = 0;
    String statusMessage = "";
    boolean showSupportInfo = true;
    ArrayList<Job> backupJobInfoList = new ArrayList<>();
    /**
     * No initializer, so it is 0 until set, and get() writes it as TIMEUNTILLOGOUTMINS either way.
     */
    int timeUntilLogoutMins;

    public TObject get() {
      TObject obj = new TObject();

      obj.put("STATUSRC", statusRC);
      obj.put("STATUSMESSAGE", statusMessage);
      obj.put("SHOWSUPPORTINFO", showSupportInfo);
      obj.put("TIMEUNTILLOGOUTMINS", timeUntilLogoutMins);
      TResult rsJobList = new TResult();

      // Jobs are written in list order, and an empty list still yields an empty BACKUPJOBINFOLIST.
      backupJobInfoList.forEach(job -> {
        TObject objJob = new TObject();

        objJob.put("JOBID", job.jobId);
        objJob.put("TASKID", job.taskId);
        objJob.put("JOBTYPE", job.jobType);
        objJob.put("STATUS", job.status);
        objJob.put("RC", job.rc);
        objJob.put("STARTTIME", job.startTime);
        objJob.put("ENDTIME", job.endTime);
        // Each display time is the raw time passed through MyShop.subString with 19, then every T
        // is replaced by a space; the raw STARTTIME and ENDTIME stay beside it.
        objJob.put("STARTTIME_DISPLAY", MyShop.subString(job.startTime, 19).replace("T", " "));
        objJob.put("ENDTIME_DISPLAY", MyShop.subString(job.endTime, 19).replace("T", " "));
        objJob.put("LASTUPDATETIME", job.lastUpdateTime);
        objJob.put("TOTALFILES", job.totalFiles);
        objJob.put("TOTALFAILEDFILES", job.totalFailedFiles);
        objJob.put("TOTALEXCLUDEDFILES", job.totalExcludedFiles);
        objJob.put("TOTALCOMPLETEDFILES", job.totalCompletedFiles);
        objJob.put("TOTALBYTES", job.totalBytes);
        objJob.put("TOTALBYTESTRANSFERRED", job.totalBytesTransferred);
        objJob.put("PERCENTCOMPLETE", job.percentComplete);

        // Directories are added before files, so LISTOBJECT holds all of a job's directory entries
        // first and then its files, each group in its own list order.
        TResult rsListObject = new TResult();
        job.baClientDirBackupStatusInfoList.forEach(dirObject -> {
          TObject objDir = new TObject();

          objDir.put("NAME", dirObject.fileItem.name);
          // ISDIR comes from which list the entry sits in, not from FileItem.isDir.
          objDir.put("ISDIR", true);

          rsListObject.add(objDir);
        });

        job.baClientFileBackupStatusInfoList.forEach(fileObject -> {
          TObject objFile = new TObject();

          objFile.put("NAME", fileObject.fileItem.name.substring(1));
          objFile.put("ISDIR", false);

          rsListObject.add(objFile);
        });

        objJob.put("LISTOBJECT", rsListObject);
        rsJobList.add(objJob);
      });

      obj.put("BACKUPJOBINFOLIST", rsJobList);
      return obj;
    }
  }

  public static class Job {

    int jobId;
    String taskId;
    String jobType;
    String status;
    int rc;
    boolean fromSearch;
    String userName;
    String startTime;
    String endTime;
    String lastUpdateTime;
    long totalFiles;
    long totalFailedFiles;
    long totalExcludedFiles;
    long totalCompletedFiles;
    long totalBytes;
    long totalBytesTransferred;
    long percentComplete;
    String backupType;
    String archiveDescription;
    /**
     * Both lists start empty so get() can iterate them without a null check.
     */
    ArrayList<File> baClientFileBackupStatusInfoList = new ArrayList<>();
    ArrayList<Dir> baClientDirBackupStatusInfoList = new ArrayList<>();

  }

  public static class File {

    Long statusId;
    int RS;
    String statusMessage;
    FileItem fileItem;
    int returnCode;

  }

  public static class Dir {

    Long statusId;
    int RS;
    String statusMessage;
    long filesFailed;
    long objectsExcluded;
    FileItem fileItem;

  }

  public static class FileItem {

    String filesystem;
    String path;
    String name;
    String codePage;
    boolean isDir;
    boolean isLink;
    ArrayList<String> dirBackupFileFailInfoList = new ArrayList<>();
  }


}
