package rest.spclient;

import java.util.ArrayList;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class SPFSBackup {

	// This response type contains a list of the file spaces of the TSM Client.
	public static class getRootFS {
		
		int statusRC;								// STATUSRC - number - (optional): Status code returned with the response. Zero if there was no error, non-zero if there was an error.
		String statusMessage;					// STATUSMESSAGE - string - (optional): Message that explains the error when an error happens.
		boolean showSupportInfo;			// SHOWSUPPORTINFO - boolean - (optional): True when this response is an error message, in which case the statusMessage field is set.
		ArrayList<FS> fileSpaces; 

		public getRootFS() {
			this.statusRC = 0;
			this.statusMessage = "";				
			this.showSupportInfo = true;
			this.fileSpaces = new ArrayList<SPFSBackup.FS>();
		}
		
		public TObject get() {
			TObject objResp = new TObject();
			objResp.put("STATUSRC", this.statusRC);
			objResp.put("STATUSMESSAGE", this.statusMessage);
			objResp.put("SHOWSUPPORTINFO", this.showSupportInfo);
			TResult rsFS = new TResult();
			// An empty list still yields a FILESPACES entry holding an empty result.
			this.fileSpaces.forEach(fs -> {
				TObject objFS = new TObject();
				objFS.put("FILESPACE", fs.fileSpace);
				objFS.put("FSID", fs.fsId);
				objFS.put("CODEPAGE", fs.codePage);
				objFS.put("FILESPACETYPE", fs.fileSpaceType);
				rsFS.add(objFS);
			});
			objResp.put("FILESPACES", rsFS);
			return objResp;
		}
	}
	
	// FS List:
	public static class FS {
		String fileSpace;		// - string: File space name.
		int fsId;           // - number: File space identifier.
		String codePage;    // - string: Local code page.
		String fileSpaceType; // - string (optional): Type of file system.
	}
	
	
	// getFS request structure:
	public static class Post {
		String codePage;
		String fileSpace;
		int fsId;
		boolean inactive;
		boolean latest;
		boolean noRoot;
		String path;

		public Post(TObject data) {
			this.codePage = data.get("CODEPAGE");
			this.fileSpace = data.get("FILESPACE");
			this.fsId = data.getInt("FSID");
			this.inactive = data.getBool("INACTIVE");
			this.latest = data.getBool("LATEST");
			this.noRoot = data.getBool("NOROOT");
			this.path = data.get("PATH");
		}
	}
	
	// This response type contains a list of the files of this folder.
	public static class getFS {
		
		int statusRC;							// STATUSRC - number - (optional): Status code returned with the response. Zero if there was no error, non-zero if there was an error.
		String statusMessage;					// STATUSMESSAGE - string - (optional): Message that explains the error when an error happens.
		boolean showSupportInfo;	   		// SHOWSUPPORTINFO - boolean - (optional): True when this response is an error message, in which case the statusMessage field is set.
		ArrayList<FS2> objectList;

		public getFS() {
			this.statusRC = 0;
			this.statusMessage = "";
			this.showSupportInfo = true;
			this.objectList = new ArrayList<SPFSBackup.FS2>();
		}
		
		public TObject get() {
			TObject objResp = new TObject();
			objResp.put("STATUSRC", this.statusRC);
			objResp.put("STATUSMESSAGE", this.statusMessage);
			objResp.put("SHOWSUPPORTINFO", this.showSupportInfo);
			TResult rsFS = new TResult();
			this.objectList.forEach(fs -> {
				TObject objFS = new TObject();
				objFS.put("FILESPACE", fs.fileSpace);
				objFS.put("FSID", fs.fsId);
				objFS.put("PATH", fs.path);
				objFS.put("NAME", fs.name);
				// Drops the first character of the name, e.g. "/docs" gives "docs"; an empty or
				// null name throws.
				objFS.put("DISPLAYNAME", fs.name.substring(1));
				objFS.put("SIZE", fs.size);
				objFS.put("ISDIR", fs.isDir);
				objFS.put("ISLINK", fs.isLink);
				objFS.put("REPARSETAG", fs.reparseTag);
				objFS.put("ISREPARSEPOINT", fs.isReparsePoint);
				objFS.put("REPARSEDESC", fs.reparseDesc);
			    // Only directories get ISACTIVEBACKUP, always false; file entries carry no such
			    // key.
			    if (fs.isDir) {
				    objFS.put("ISACTIVEBACKUP", false);
			    }
				rsFS.add(objFS);
			});
			objResp.put("OBJECTLIST", rsFS);
			return objResp;
		}

	}
	
	// FS List:
	public static class FS2 {
		String fileSpace;         // - string: File space name.
		int fsId;        					// - number: File space identifier.
		String path;             	// - string: Folder the file or symbolic link originates from.
		String name;              // - string: Name of file or symbolic link.
		/**
		 * Boxed Long, so an unset size stays null rather than 0.
		 */
		Long size;              	// - number: Number of file bytes (directories show zero).
		boolean isDir;            // - boolean: True if the object represents a directory.
		boolean isLink;           // - boolean: True if the file is a symbolic link.
		int reparseTag;           // - number (optional): Reparse Point tag.
		boolean isReparsePoint;   // - boolean (optional): True if the object is a Reparse Point.
		String reparseDesc;       // - string (optional): Reparse Point description.
	}
	
	
	// Restore list request structure:
	public static class PostListRestore {
		String codePage;
		String fileSpace;
		int fsId;
		String name;
		String path;

		public PostListRestore(TObject data) {
			this.codePage = data.get("CODEPAGE");
			this.fileSpace = data.get("FILESPACE");
			this.fsId = data.getInt("FSID");
			this.name = data.get("NAME");
			this.path = data.get("PATH");
		}
	}
	
	
	// This response type contains a list of the backed up files.
	public static class ResponseListFiles {
		
		int statusRC;							// STATUSRC - number - (optional): Status code returned with the response. Zero if there was no error, non-zero if there was an error.
		String statusMessage;					// STATUSMESSAGE - string - (optional): Message that explains the error when an error happens.
		boolean showSupportInfo;	   		// SHOWSUPPORTINFO - boolean - (optional): True when this response is an error message, in which case the statusMessage field is set.
		ArrayList<File> objectList;

		public ResponseListFiles() {
			this.statusRC = 0;
			this.statusMessage = "";
			this.showSupportInfo = true;
			this.objectList = new ArrayList<SPFSBackup.File>();
		}
		
		public TObject get() {
			TObject objResp = new TObject();
			objResp.put("STATUSRC", this.statusRC);
			objResp.put("STATUSMESSAGE", this.statusMessage);
			objResp.put("SHOWSUPPORTINFO", this.showSupportInfo);
			TResult rsFile = new TResult();
			this.objectList.forEach(file -> {
				TObject objFile = new TObject();
				objFile.put("FILESPACE", file.fileSpace);
				objFile.put("FSID", file.fsId);
				objFile.put("PATH", file.path);
				objFile.put("NAME", file.name);
				// Drops the first character of the name, e.g. "/a.txt" gives "a.txt"; an empty or
				// null name throws.
				objFile.put("DISPLAYNAME", file.name.substring(1));
				objFile.put("SIZE", file.size);
				objFile.put("ISDIR", file.isDir);
				objFile.put("ISLINK", file.isLink);
				objFile.put("REPARSETAG", file.reparseTag);
				objFile.put("ISREPARSEPOINT", file.isReparsePoint);
				objFile.put("REPARSEDESC", file.reparseDesc);
				objFile.put("BACKUPDATE", file.backupDate);
				// Keeps the first 19 characters and turns "T" into a space, dropping any zone
				// offset.
				objFile.put("DATE_DISPLAY", MyShop.subString(file.backupDate, 19).replace("T", " "));
				objFile.put("BACKUPID", file.backupId);
				objFile.put("MCNAME", file.mcName);
			    objFile.put("ISACTIVEBACKUP", file.isActiveBackup);
				rsFile.add(objFile);
			});
			objResp.put("OBJECTLIST", rsFile);
			return objResp;
		}
	}
	
	
	// File List:
	public static class File {
		String fileSpace;      // - string: File space name.
		int fsId;              // - number: File space identifier.
		String path;           // - string: Folder the file or symbolic link originates from.
		String name;           // - string: Name of file or symbolic link.
		Long size;            // - number: Number of file bytes (dirs show 0).
		boolean isDir;         // - boolean: True if the object represents a directory.
		boolean isLink;        // - boolean: True if the file is a symbolic link.
		int reparseTag;        // - number (optional): Reparse Point tag.
		boolean isReparsePoint; // - boolean (optional): True if the object is a Reparse Point.
		String reparseDesc;     // - string (optional): Reparse Point description.
		String backupDate;      // - string: Date of the copy backup of the file (yyyy-mm-dd hh:mm:ss, or yyyy-mm-ddThh:mm:ss+hh:mm when the time zone is included).
		/**
		 * Boxed Long, so an unset id stays null rather than 0.
		 */
		Long backupId;           // - number: Identifier of the file backup.
		String mcName;          // - string: Management Class name associated with this file.
	    boolean isActiveBackup;  // - boolean: True if this is the active backup copy.
	}
}
