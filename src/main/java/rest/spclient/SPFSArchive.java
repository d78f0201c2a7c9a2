package rest.spclient;

import java.util.ArrayList;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class SPFSArchive {

	// This response type contains a list of the archive descriptions of the filespace set.
	public static class getArchive {
		
		int statusRC;								// STATUSRC - number - (optional): Status code returned with the response. Zero if there was no error, non-zero if there was an error.
		String statusMessage;					// STATUSMESSAGE - string - (optional): Message that explains the error when an error happens.
		boolean showSupportInfo;			// SHOWSUPPORTINFO - boolean - (optional): True when this response is an error message, in which case the statusMessage field is set.
		ArrayList<FS> archiveDescriptionList; 

		public getArchive() {
			this.statusRC = 0;
			this.statusMessage = "";				
			this.showSupportInfo = true;
			this.archiveDescriptionList = new ArrayList<SPFSArchive.FS>();
		}
		
		public TObject get() {
			TObject objResp = new TObject();
			objResp.put("STATUSRC", this.statusRC);
			objResp.put("STATUSMESSAGE", this.statusMessage);
			objResp.put("SHOWSUPPORTINFO", this.showSupportInfo);
			TResult rsFS = new TResult();
			// An empty list still yields an ARCHIVEDESCRIPTIONLIST entry holding an empty result.
			this.archiveDescriptionList.forEach(fs -> {
				TObject objFS = new TObject();
				objFS.put("ARCHIVEDESCRIPTION", fs.archiveDescription);
				objFS.put("CODEPAGE", fs.codePage);
				objFS.put("ARCHIVEPACKAGEDATE", fs.archivePackageDate);
				// Keeps the first 19 characters and turns the date/time "T" into a space, e.g.
				// "2024-01-05T10:20:30+01:00" gives "2024-01-05 10:20:30", dropping the zone
				// offset.
				objFS.put("DATE_DISPLAY", MyShop.subString(fs.archivePackageDate, 19).replace("T", " "));
				// Reads DATE_DISPLAY back from the map, so it must be put before this line.
				objFS.put("DISPLAY_ARCHIVE", objFS.get("DATE_DISPLAY") + " / " + fs.archiveDescription);
				rsFS.add(objFS);
			});
			objResp.put("ARCHIVEDESCRIPTIONLIST", rsFS);
			return objResp;
		}
	}
	
	// FS List:
	public static class FS {
		String archiveDescription; // - string: Archive description.
		String codePage;           // - string: Local code page.
		String archivePackageDate; // - string: Date when the archive package was created (yyyy-mm-dd hh:mm:ss, or yyyy-mm-ddThh:mm:ss+hh:mm when the time zone is included).
	}
	
	
	// getFS request structure:
	public static class Post {
		String archiveDescription;
		String codePage;

		public Post(TObject data) {
			this.archiveDescription = data.get("ARCHIVEDESCRIPTION");
			this.codePage = data.get("CODEPAGE");
		}
	}
	
	// This response type contains a list of the registered filespace connected to the TSM Client filespace.
	public static class getFS {
		
		/**
		 * Unlike the other responses, this one carries no statusRC and puts no STATUSRC key.
		 */
		String statusMessage;
		boolean showSupportInfo;
		ArrayList<FS2> archiveInfoList; 

		public getFS() {
			this.statusMessage = "";				// STATUSMESSAGE - string - (optional): Message that explains the error when an error happens.
			this.showSupportInfo = true;	// SHOWSUPPORTINFO - boolean - (optional): True when this response is an error message, in which case the statusMessage field is set.
			this.archiveInfoList = new ArrayList<SPFSArchive.FS2>();
		}
		
		public TObject get() {
			TObject obj = new TObject();
			obj.put("STATUSMESSAGE", this.statusMessage);
			obj.put("SHOWSUPPORTINFO", this.showSupportInfo);
			TResult rsFS = new TResult();
			this.archiveInfoList.forEach(fs -> {
				TObject objFS = new TObject();
				objFS.put("ARCHIVEDESCRIPTION", fs.archiveDescription);
				objFS.put("FILESPACE", fs.fileSpace);
				// Each filespace is shown as a root directory: empty PATH, NAME and DISPLAYNAME
				// both the filespace name.
				objFS.put("PATH", "");
				objFS.put("NAME", fs.fileSpace);
				objFS.put("DISPLAYNAME", fs.fileSpace);
				objFS.put("FSID", fs.fsId);
				objFS.put("ISROOT", true);
				objFS.put("ISDIR", true);
				objFS.put("CODEPAGE", fs.codePage);
				objFS.put("ARCHIVEPACKAGEDATE", fs.archivePackageDate);
				objFS.put("DISPLAY_DATE", MyShop.subString(fs.archivePackageDate, 19).replace("T", " "));
				rsFS.add(objFS);
			});
			obj.put("ARCHIVEINFOLIST", rsFS);
			return obj;
		}

	}
	
	// FS List:
	public static class FS2 {
		String archiveDescription;     // - string: Archive description.
		String fileSpace;							 // - string: Server filespace.
		int fsId;                  		 // - number: Filespace identifier internal to the TSM Node.
		String codePage;           		 // - string: Local code page.
		String archivePackageDate; 		 // - string: Date when the archive was created (yyyy-mm-dd hh:mm:ss, or yyyy-mm-ddThh:mm:ss+hh:mm when the time zone is included).
	}
	
	
	// getFS2 request structure:
	public static class Post2 {
		String archiveDescription;
		String codePage;
		int fsId;
		String name;
		String path;

		public Post2(TObject data) {
			this.archiveDescription = data.get("ARCHIVEDESCRIPTION");
			this.codePage = data.get("CODEPAGE");
			// FSID is read as an int through TObject.getInt, unlike the string fields.
			this.fsId = data.getInt("FSID");
			this.name = data.get("NAME");
			this.path = data.get("PATH");
		}
	}
	
	// This response type contains a list of the files of this folder, descendants of the list in SPFSArchive.getFS.
	public static class getFS2 {
		
		String statusMessage;					// STATUSMESSAGE - string - (optional): Message that explains the error when an error happens.
		boolean showSupportInfo;	   		// SHOWSUPPORTINFO - boolean - (optional): True when this response is an error message, in which case the statusMessage field is set.
		ArrayList<FS3> objectList;

		public getFS2() {
			this.statusMessage = "";
			this.showSupportInfo = true;
			this.objectList = new ArrayList<SPFSArchive.FS3>();
		}
		
		public TObject get() {
			TObject objResp = new TObject();
			objResp.put("STATUSMESSAGE", this.statusMessage);
			objResp.put("SHOWSUPPORTINFO", this.showSupportInfo);
			TResult rsFS = new TResult();
			this.objectList.forEach(fs -> {
				TObject objFS = new TObject();
				objFS.put("ARCHIVEDESCRIPTION", fs.archiveDescription);
				objFS.put("FSID", fs.fsId);
				objFS.put("SIZE", fs.size);
				objFS.put("OBJTYPE", fs.objType);
				// Any objType other than "DIR" (any case) is shown as a file; a null objType
				// throws here.
				objFS.put("ISDIR", fs.objType.equalsIgnoreCase("DIR"));
				objFS.put("ARCHIVEID", fs.archiveId);
				objFS.put("ARCHIVEDATE", fs.archiveDate);
				objFS.put("DISPLAY_DATE", MyShop.subString(fs.archiveDate, 19).replace("T", " "));
				objFS.put("PATH", fs.path);
				objFS.put("NAME", fs.name);
				// Drops the first character of the name, e.g. "/report.txt" gives "report.txt"; an
				// empty name throws.
				objFS.put("DISPLAYNAME", fs.name.substring(1));
				objFS.put("ISLINK", fs.isLink);
				objFS.put("REPARSETAG", fs.reparseTag);
				objFS.put("ISREPARSEPOINT", fs.isReparsePoint);
				objFS.put("REPARSEDESC", fs.reparseDesc);
				objFS.put("REPARSEDESCRIPTION", fs.reparseDescription);
				rsFS.add(objFS);
			});
			objResp.put("OBJECTLIST", rsFS);
			return objResp;
		}

	}
	
	// FS List:
	public static class FS3 {
		String archiveDescription;   // - string: Archive description.
		int fsId;               		 // - number: Filespace identifier.
		/**
		 * Boxed Long, so an unset size stays null rather than 0.
		 */
		Long size;                	 // - number: Number of file bytes (dirs show 0).
		String objType;             // - string: Type of object: FILE or DIR.
		Long archiveId;              // - number: Identifier of the archive.
		String archiveDate;         // - string: Date of the archive (yyyy-mm-dd hh:mm:ss, or yyyy-mm-ddThh:mm:ss+hh:mm when the time zone is included).
		String path;                // - string: Folder the archive originates from.
		String name;                // - string: Name of the archive.
		boolean isLink;              // - boolean (optional): True if the file is a symbolic link.
		int reparseTag;             // - number (optional): Reparse Point tag.
		boolean isReparsePoint;      // - boolean (optional): True if the object is a Reparse Point.
		String reparseDesc;         // - string (optional): Reparse Point description.
		String reparseDescription;  // - string (optional): Reparse point description.
	}
}
