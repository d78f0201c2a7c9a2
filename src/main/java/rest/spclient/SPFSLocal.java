package rest.spclient;

import java.util.ArrayList;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class SPFSLocal {

	// This response type contains a list of the local file systems.
	public static class getRootFS {
		
		int statusRC;    					// STATUSRC - number - (optional): Status code returned with the response. Zero if there was no error, non-zero if there was an error.
		String statusMessage;
		boolean showSupportInfo;
		ArrayList<FS> fileSystems; 

		public getRootFS() {
			this.statusRC = 0;
			this.statusMessage = "";				// STATUSMESSAGE - string - (optional): Message that explains the error when an error happens.
			this.showSupportInfo = true;	// SHOWSUPPORTINFO - boolean - (optional): True when this response is an error message, in which case the statusMessage field is set.
			this.fileSystems = new ArrayList<SPFSLocal.FS>();
		}
		
		public TObject get() {
			TObject objResp = new TObject();
			objResp.put("STATUSRC", this.statusRC);
			objResp.put("STATUSMESSAGE", this.statusMessage);
			objResp.put("SHOWSUPPORTINFO", this.showSupportInfo);
			TResult rsFS = new TResult();
			this.fileSystems.forEach(fs -> {
				TObject objFS = new TObject();
				objFS.put("FILESYSTEMNAME", fs.fileSystemName);
				objFS.put("FILESYSTEMTYPE", fs.fileSystemType);
				objFS.put("DIRDELIMITER", fs.dirDelimiter);
				objFS.put("DRIVELETTER", fs.driveLetter);
				objFS.put("ISREMOTE", fs.isRemote);
				rsFS.add(objFS);
			});
			objResp.put("FILESYSTEMS", rsFS);
			return objResp;
		}
	}
	
	// FS List:
	public static class FS {
		String fileSystemName;	// - string: Name of the file space.
		String fileSystemType;	// - string: Type of file system.
		String dirDelimiter;    // - string: Delimiter to describe a directory.
		String driveLetter;     // - string: Letter of the drive of this file space.
		boolean isRemote;        // - boolean: True if it is a remote resource.
	}
	
	
	// getFS request structure:
	public static class Post {
		String fileSystem;
		String path;

		public Post(TObject data) {
			this.fileSystem = data.get("FILESYSTEM");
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
			this.objectList = new ArrayList<SPFSLocal.FS2>();
		}
		
		public TObject get() {
			TObject objResp = new TObject();
			objResp.put("STATUSRC", this.statusRC);
			objResp.put("STATUSMESSAGE", this.statusMessage);
			objResp.put("SHOWSUPPORTINFO", this.showSupportInfo);
			TResult rsFS = new TResult();
			this.objectList.forEach(fs -> {
				TObject objFS = new TObject();
				objFS.put("FILESYSTEM", fs.fileSystem);
				objFS.put("PATH", fs.path);
				objFS.put("NAME", fs.name);
				// Unlike the backup and archive listings, DISPLAYNAME comes from the displayName
				// field, not from a trimmed name.
				objFS.put("DISPLAYNAME", fs.displayName);
				objFS.put("FILESIZE", fs.fileSize);
				objFS.put("ISDIREMPTY", fs.isDirEmpty);
				objFS.put("ISLINK", fs.isLink);
				objFS.put("ISSTUB", fs.isStub);
				objFS.put("MTIME", fs.mtime);
				// Keeps the first 19 characters of mtime and turns "T" into a space, dropping any
				// zone offset.
				objFS.put("DATE_DISPLAY", MyShop.subString(fs.mtime, 19).replace("T", " "));
				objFS.put("REPARSETAG", fs.reparseTag);
				objFS.put("ISREPARSEPOINT", fs.isReparsePoint);
				objFS.put("REPARSEDESC", fs.reparseDesc);
				objFS.put("REPARSEDESCRIPTION", fs.reparseDescription);
			    objFS.put("DIR", fs.dir);
			    objFS.put("LINK", fs.link);
			    objFS.put("STUB", fs.stub);
			    // Sort key: directories ("0") before files ("1")
			    objFS.put("KEY", (fs.dir ? "0" : "1") + fs.name);
				rsFS.add(objFS);
			});
			objResp.put("OBJECTLIST", rsFS);
			return objResp;
		}

	}
	
	// FS List:
	public static class FS2 {
		String fileSystem;        // - string: File system.
		String path;              // - string: Path of the file space.
		String name;              // - string: Name of the file.
		boolean isDirEmpty;        // - boolean (optional): True if the file is an empty directory.
		boolean isLink;            // - boolean: True if the file is a symbolic link.
		boolean isStub;            // - boolean: True if the file is a stub.
		/**
		 * Boxed Long, so an unset size stays null rather than 0.
		 */
		Long fileSize;              // - number: File size.
		String mtime;             // - string: Modification time.
		String displayName;       // - string (optional): Localized name of the file.
		int reparseTag;           // - number: Reparse Point tag.
		boolean isReparsePoint;    // - boolean: True if the file is a Reparse Point.
		String reparseDesc;       // - string (optional): Reparse Point description.
		String reparseDescription;// - string (optional): Reparse Point description.
	    /**
	     * These three are separate from isDirEmpty, isLink and isStub and are sent under their own
	     * keys.
	     */
	    boolean dir;
	    boolean link;
	    boolean stub;
	}
}
