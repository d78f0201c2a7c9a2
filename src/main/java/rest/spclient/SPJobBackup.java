package rest.spclient;

import java.util.ArrayList;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class SPJobBackup {

	public static class getJob {
		
		int statusRC;    									// STATUSRC - number - (optional): Status code returned with the response. Zero if there was no error, non-zero if there was an error.
		String statusMessage; 
		boolean showSupportInfo; 
		ArrayList<Job> restoreJobInfoList; 					// List of the jobs.
		/**
		 * Not set in the constructor, so it is 0 unless assigned.
		 */
		int timeUntilLogoutMins; 

		public getJob() {
			this.statusRC = 0;
			this.statusMessage = "";				
			this.showSupportInfo = true;
			this.restoreJobInfoList = new ArrayList<SPJobBackup.Job>();
		}
		
		/**
		 * The given jobType is copied onto every job entry; the list is sent under
		 * BACKUPJOBINFOLIST whatever the job type.
		 */
		public TObject get(String jobType) {
			TObject objResp = new TObject();
			objResp.put("STATUSRC", this.statusRC);
			objResp.put("STATUSMESSAGE", this.statusMessage);
			objResp.put("SHOWSUPPORTINFO", this.showSupportInfo);
			objResp.put("TIMEUNTILLOGOUTMINS", this.timeUntilLogoutMins);
			TResult rsJobList = new TResult();
			this.restoreJobInfoList.forEach(fs -> {
				TObject objJob = new TObject();
				objJob.put("JOBTYPE", jobType);
				objJob.put("JOBID", fs.jobId);
				objJob.put("TASKID", fs.taskId);
				objJob.put("STATUS", fs.status);
				objJob.put("RC", fs.rc);
				objJob.put("STARTTIME", fs.startTime);
				objJob.put("ENDTIME", fs.endTime);
				objJob.put("STARTTIME_DISPLAY", MyShop.subString(fs.startTime, 19).replace("T", " "));
				// A null endTime or startTime depends on how MyShop.subString treats null.
				objJob.put("ENDTIME_DISPLAY", MyShop.subString(fs.endTime, 19).replace("T", " "));
				objJob.put("LASTUPDATETIME", fs.lastUpdateTime);
				objJob.put("TOTALFAILEDFILES", fs.totalFailures);
				objJob.put("TOTALFILES", fs.totalFiles);
				objJob.put("TOTALBYTES", fs.totalBytes);
				objJob.put("PERCENTCOMPLETE", fs.percentComplete);
				objJob.put("ALTERNATERESTOREDIRECTORY", fs.alternateRestoreDirectory);
				TResult rsListObject = new TResult();
				// Directories come first in LISTOBJECT, then files; directory names are kept
				// whole.
				fs.baClientDirRestoreStatusInfoList.forEach(status -> {
					TObject objDir = new TObject();
					objDir.put("NAME", status.fileItem.name);
					objDir.put("ISDIR", true);
					rsListObject.add(objDir);
				});
				fs.baClientFileRestoreStatusInfoList.forEach(status -> {
					TObject objDir = new TObject();
					// File names lose their first character, unlike directory names; an empty name
					// or a null fileItem throws.
					objDir.put("NAME", status.fileItem.name.substring(1));
					objDir.put("ISDIR", false);
					rsListObject.add(objDir);
				});
				objJob.put("LISTOBJECT", rsListObject);
				rsJobList.add(objJob);
			});
			objResp.put("BACKUPJOBINFOLIST", rsJobList);
			return objResp;
		}
	}
	
	
	// Job List:
	public static class Job {
		int jobId;                          // JOBID - number: Identifier of the job.
		String taskId;                    	// TASKID - string: ID of the task of the job.
		String status;                    	// STATUS - string: Status of the backup job.
		int rc;                             // RC - number: Output return code of the restore job.
		boolean fromSearch;                 // FROMSEARCH - boolean (optional).
		String userName;                  	// USERNAME - string (optional).
		String startTime;                 	// STARTTIME - string (optional): Date and time when the job started (yyyy-mm-dd hh:mm:ss, or yyyy-mm-ddThh:mm:ss+hh:mm when the time zone is included).
		String endTime;                   	// ENDTIME - string (optional): Date and time when the job completed (yyyy-mm-dd hh:mm:ss, or yyyy-mm-ddThh:mm:ss+hh:mm when the time zone is included).
		String lastUpdateTime;            	// LASTUPDATETIME - string (optional).
		long totalFiles;                    // TOTALFILES - number: Total number of files.
		long totalFailures;                 // TOTALFAILEDFILES - number: Number of the failed files.
		long totalBytes;                    // TOTALBYTES - number: Number of the bytes of the restore.
		long percentComplete;               // PERCENTCOMPLETE - number: Percent of completion.
		String rootDirectory;             	// ROOTDIRECTORY - string (optional): Root directory of the restore.
		String alternateRestoreDirectory;	// ALTERNATERESTOREDIRECTORY - string (optional): Alternative directory to restore files to.
		String option;                    	// OPTION - string: Option of the restore.
		String vmName;                   	// VMNAME - string (optional): Virtual machine name.
		String backupDate;                	// BACKUPDATE - string (optional): Backup date.
		String backupId;                  	// BACKUPID - string (optional): Backup ID.
		String mountId;                   	// MOUNTID - string (optional): Mount ID.
		
		// Structures for ListFiles:
		ArrayList<File> baClientFileRestoreStatusInfoList = new ArrayList<>();
		ArrayList<Dir> baClientDirRestoreStatusInfoList = new ArrayList<>();
	}
	
	public static class File {
		Long statusId;
		String status;
		int RC;
		String statusMessage;
		FileItem fileItem;
		/**
		 * Holds both RC and returnCode; get sends neither.
		 */
		int returnCode;
	}

	public static class Dir {
		Long statusId;
		int RC;
		String statusMessage;
		long filesFailed;
		long objectsExcluded;
		FileItem fileItem;
	}

	public static class FileItem {
		int fsId;
		long backupId;
		String backupDate;
		boolean isActiveBackup;
		String archiveDescription;
		boolean isEntireFilespace;
		String pointInTime;
		String fileSpace;
		String path;
		String name;
		String codePage;
		boolean isDir;
		boolean isLink;
	}
}
