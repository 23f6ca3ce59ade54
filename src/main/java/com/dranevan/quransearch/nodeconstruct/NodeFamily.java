/*
 * Loads one family of the subject tree from the QuranIndex table, or takes it from arguments, and
 * turns its members into Node objects. Ordinary families split a colon-separated member string
 * into plain nodes straight away. Verse families keep the raw reference string in ayatlist until
 * one of the two generate methods is called with a text database. Each reference is then expanded
 * into sura:verse ids and each id is looked up in the Quran table. A sura header node is inserted
 * whenever the sura changes, with previoussura and currentsura carrying that state from one id to
 * the next.
 */
package com.dranevan.quransearch.nodeconstruct;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dranevan.quransearch.dbaccess.DataBaseHelper;

import java.util.ArrayList;

public class NodeFamily {


	private String familyName;
	private String parentName;
	private Node	familymember[];
	private boolean isAyatFamily = false;
    /**
     * For verse families this holds a single element: the space-separated reference string read
     * from the member column.
     */
    private String [] ayatlist ;
    /**
     * Last sura for which a header was emitted; it lives in the object, so a second generate call
     * on the same family adds no header for its first sura if that sura matches this value.
     */
    private String previoussura = "";
    private String currentsura = "list"; 
	public NodeFamily(String familyName, DataBaseHelper subjectAccessDbHelper ) {

		this.familyName = familyName;
        // The database is opened once for the three lookups and closed at the end; if openDataBase
        // returns null, the object keeps only its name and has no members.
        SQLiteDatabase _db = subjectAccessDbHelper.openDataBase();
		String[] arg = {familyName};


        if(_db != null){
        	//Check Detect what type of family this is
            String sql = "SELECT isayat FROM QuranIndex WHERE familyname=?";
            Cursor cursor = _db.rawQuery(sql, arg);
            // When no row matches, isAyatFamily stays false.
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                // Any value other than "0" marks a verse family.
                if(cursor.getString(cursor.getColumnIndex("isayat")).equals("0"))
                    isAyatFamily = false;
                else
                    isAyatFamily = true;
            }
            cursor.close();

            //get the parent of this family
            sql = "SELECT parentname FROM QuranIndex WHERE familyname=?";
            cursor = _db.rawQuery(sql, arg);
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                String outputtext = cursor.getString(cursor.getColumnIndex("parentname"));
                // parentName stays null when no row matches.
                parentName = outputtext;
            }
            cursor.close();

           //get the members of this family
            sql = "SELECT member FROM QuranIndex WHERE familyname=?";
            cursor = _db.rawQuery(sql, arg);
            if(cursor.getCount() > 0){
                // Only the first matching row is used.
                cursor.moveToFirst();
                String outputtext = cursor.getString(cursor.getColumnIndex("member"));
                String[] smembers = {outputtext};

                if  (!isAyatFamily) {
                    // Members are colon-separated; for family "l1", "A:B:C" becomes three plain
                    // nodes named l1_1, l1_2 and l1_3.
                    makeNodeGroup(buildNodeArrayFromStringArray(smembers[0].split(":") , false)) ;
                } else {
                	//Cannot generate family for ayat until all members are collected
                	ayatlist = smembers;
                }



            }
            cursor.close();
            _db.close();

        }

	}

	/**
	 * Builds a family without touching the database; for verse families the given array is stored
	 * as ayatlist, and the generate methods split its first element on spaces.
	 */
	public NodeFamily(boolean isAyatFamily, String parentname, String familyName, String[] familymember) {
		super();
		this.isAyatFamily = isAyatFamily;
		parentName = parentname;
		this.familyName = familyName;

        if  (!isAyatFamily)
            makeNodeGroup(buildNodeArrayFromStringArray(familymember, false)) ;

        if (isAyatFamily)
        	ayatlist = familymember;


	}

	public boolean isAyatFamily() {
		return isAyatFamily;
	}
	public void setAyatFamily(boolean isAyatFamily) {
		this.isAyatFamily = isAyatFamily;
	}
	public String getFamilyName() {
		return familyName;
	}
	public void setFamilyName(String name) {
		this.familyName = name;
	}


    public String[] getAyatlist() {
        return ayatlist;
    }
    public void setAyatlist(String[] ayatlist) {
        this.ayatlist = ayatlist;
    }
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}	
	/**
	 * Returns null for a verse family until a generate method has run, and for a family whose
	 * database could not be opened or had no member row.
	 */
	public Node[] getNodeMembers() {
		return familymember;
	}


    public void makeNodeGroup(Node[] familymember) {
	    this.familymember = familymember;
    }


	/**
	 * Names each node with the family name plus its 1-based position; with isAyatfamily set,
	 * strings that start with "Surah" become header nodes and all others become verse nodes, and
	 * otherwise the type stays at its default.
	 */
	private Node[] buildNodeArrayFromStringArray(String[] stringarray, boolean isAyatfamily) {

		Node familyMemberNodeArray[] = new Node[stringarray.length];

		for (int i=0; i < stringarray.length ; i++) {
			if (isAyatfamily) {
				
				if (stringarray[i].startsWith("Surah")) {
					familyMemberNodeArray[i] = new Node((getFamilyName()+"_"+(i+1)), stringarray[i], Node.SURANAME);
				}
				else{
					familyMemberNodeArray[i] = new Node((getFamilyName()+"_"+(i+1)), stringarray[i], Node.AYAT);
				}
				
			}
			else
			{
				familyMemberNodeArray[i] = new Node((getFamilyName()+"_"+(i+1)), stringarray[i]);
			}
		}

		return familyMemberNodeArray;
	}
    /**
     * Builds the verse nodes directly: each node is named by its sura:verse id and holds the "id -
     * text" line, so a sura change is detected from the node name.
     */
    public void TestGenerateAyatFamilyNodes(DataBaseHelper dataBaseHelperLanguage1){

        ArrayList<Node> outputArrayList = new ArrayList<Node>();

        // For example, "2:255 3:1-5" gives two references, and each one is expanded separately
        // below.
        String[] references = ayatlist[0].split(" ");  // split the Ayah's into a string

        //for each reference, fetch the ayats and insert a sura header whenever the sura changes
        for(int l = 0; l < references.length; l++)
        {

            Node[] buffer = TestAyatRetrievalTransaction(makeStringArray(references[l]), dataBaseHelperLanguage1);

            for(int i=0; i < buffer.length; i++) {

                // The node name is the sura:verse id, so the part before the first colon is the
                // sura number; for example, "2:255" gives "2".
                int index = buffer[i].getNodeName().indexOf(":");
                if(index != -1){
                    currentsura = buffer[i].getNodeName().substring(0, index);
                    if (currentsura.equals("list") || !currentsura.equals(previoussura)) {

                            // Sura numbers start at 1 but SuraNames is indexed from 0, so sura 2
                            // reads index 1; a sura part that is not a number throws
                            // NumberFormatException.
                            Node suraname = new Node("Surah "+currentsura+": ", SuraNameList.SuraNames[Integer.parseInt(currentsura)-1], Node.SURANAME );
                            outputArrayList.add(suraname);

                            previoussura = currentsura;
                    }
                }
                outputArrayList.add(buffer[i]);


            }

        }


        // Replaces any members the family had before with headers and verses in reference order.
        makeNodeGroup(outputArrayList.toArray(new Node[outputArrayList.size()]));

    }
    /**
     * String-based variant that works on the "id - text" lines; the text before the first colon is
     * still the sura number, and the headers added here start with "Surah" so that
     * buildNodeArrayFromStringArray types them as header nodes.
     */
    public void generateAyatFamilyNodes(DataBaseHelper dataBaseHelperLanguage1){

        ArrayList<String> outputArrayList = new ArrayList<String>();

        String[] references = ayatlist[0].split(" ");  // split the Ayah's into a string

        //for each reference, fetch the ayats and insert a sura header whenever the sura changes
        for(int l = 0; l < references.length; l++)
        {

            String[] buffer = AyatRetrievalTransaction(makeStringArray(references[l]), dataBaseHelperLanguage1);

            for(int i=0; i < buffer.length; i++) {

                int index = buffer[i].indexOf(":");
                if(index != -1){
                    currentsura = buffer[i].substring(0, index);
                    if (currentsura.equals("list") || !currentsura.equals(previoussura)) {

                            outputArrayList.add("Surah "+currentsura+": "+SuraNameList.SuraNames[Integer.parseInt(currentsura)-1]);

                            previoussura = currentsura;
                    }
                }
                outputArrayList.add(buffer[i]);


            }

        }


        makeNodeGroup(buildNodeArrayFromStringArray(outputArrayList.toArray(new String[outputArrayList.size()]), true));

    }

       /**
        * Expands one reference into single sura:verse ids: "2:255" stays as it is, "3:1-3" gives
        * 3:1, 3:2 and 3:3, "4:1;7" gives 4:1 and 4:7, and "5:1;3-4" gives 5:1, 5:3 and 5:4.
        */
       private String[]  makeStringArray(String s){

        String[] out = null;
        String[] suraAndVerses = null;
        String[] verseParts = null;
        ArrayList<String> al = null;

        //Check for ';'

        if (!s.contains(";") && s.contains("-") == false) {

            out = new String[1];
            out[0] =s;

        }

        else if (!s.contains(";") && s.contains("-")) {

            // Only the part after the first colon is passed on as the range, for example "1-3"
            // from "3:1-3".
            suraAndVerses = s.split(":");
            out = getAyatRange(suraAndVerses[0], suraAndVerses[1]);

        }
        else  if (s.contains(";") && s.contains("-") == false) { 	//Check for '-'

        	al = new ArrayList<String>();
            suraAndVerses = s.split(":");
            verseParts = suraAndVerses[1].split(";");

            for (int i = 0 ; i < verseParts.length ; i++) {

                al.add(suraAndVerses[0]+":"+verseParts[i]);
            }
            out = al.toArray(new String[al.size()]);

        }
        else if (s.contains(";") && s.contains("-")) {


        	al = new ArrayList<String>();
            suraAndVerses = s.split(":");
            verseParts = suraAndVerses[1].split(";");

            for (int i = 0 ; i < verseParts.length ; i++) {
                if (!verseParts[i].contains("-")) {

                    al.add(suraAndVerses[0]+":"+verseParts[i]);

                }
                else if (verseParts[i].contains("-")) {

                    String [] rangeAyats = getAyatRange(suraAndVerses[0], verseParts[i]);

                    // A reversed range makes getAyatRange return null, and that part is then
                    // dropped.
                    if (rangeAyats != null) {

                        for ( int j = 0 ; j < rangeAyats.length; j++) {

                            al.add(rangeAyats[j]);
                        }
                    }
                }


            }
            out = al.toArray(new String[al.size()]);

        }


       return out ;
    }
      /**
       * Builds the ids for an inclusive range: suraid "3" with s "5-7" gives an array of length
       * 7-5+1 = 3 holding 3:5, 3:6 and 3:7. Returns null when the start is greater than the end,
       * and bounds that are not numbers throw NumberFormatException.
       */
      private String[] getAyatRange(String suraid, String s) {

        String[] out= null;
        String[] rangeBounds = s.split("-");
        int beginning = Integer.parseInt(rangeBounds[0]);
        int end       = Integer.parseInt(rangeBounds[1]);

        if ( beginning <= end) {

            out = new String[end-beginning+1]; 

            for (int i = beginning; i < end + 1; i++) { 

                out[i-beginning] = suraid+":"+Integer.toString(i); 

            }

        }


        return out;
    }



	/*
	 * Convert Ayah String Array to Ayah Text
	 */

	   Node[]  TestAyatRetrievalTransaction(String[] listofayats, DataBaseHelper dbhelperLangage1){

          // Elements stay null if the helper is null or an SQLException stops the loop partway.
          Node[] listofayatsNode = new Node[listofayats.length];

          if(dbhelperLangage1 != null){
              try {
            	  for(int i=0; i < listofayats.length ; i++){
            		  // The node name keeps the plain id so that callers can read the sura from
            		  // it, while the value holds the display line.
            		  listofayatsNode[i] = new Node(listofayats[i], TestGetAyatFromDB(listofayats[i], dbhelperLangage1), Node.AYAT);
        			}
            	} catch  (SQLException mSQLException) {

            	}
            }

    	  return listofayatsNode;
    }  
    
	  String[]  AyatRetrievalTransaction(String[] listofayats, DataBaseHelper dbhelperLangage1){

    	  // No copy is made: the caller's array is overwritten in place with the text lines and
    	  // then returned.
    	  String[] listofa= listofayats;
		  if(dbhelperLangage1 != null){
              try {
            	  for(int i=0; i < listofayats.length ; i++){
            			listofa[i] = getAyatFromDB(listofayats[i], dbhelperLangage1);
        			}
            	} catch  (SQLException mSQLException) {

            	}
            }

    	  return listofa;
    }  



    /**
     * Opens and closes the database for every verse and returns "id - text"; the text is empty
     * when no row matches or the database cannot be opened, so a missing row gives "2:255 - ".
     */
    private String getAyatFromDB(String suraverseID, DataBaseHelper dbhelperLangage1) {
        SQLiteDatabase _db;

        String ayahtext = "";
        _db = dbhelperLangage1.openDataBase();
        if(_db != null){
            // The id must contain a colon, otherwise reading index 1 throws.
            String[] suraAndVerse = suraverseID.split(":");

            String sql = "SELECT ayahText FROM Quran WHERE suraID=? and verseID=?";
            Cursor cursor = _db.rawQuery(sql, new String[] {suraAndVerse[0], suraAndVerse[1]});
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                ayahtext = cursor.getString(cursor.getColumnIndex("ayahText"));
            }
            cursor.close();
            _db.close();
        }
        return suraverseID +" - "+ ayahtext;
    }

    /**
     * Runs the same query and returns the same "id - text" format as getAyatFromDB.
     */
    private String TestGetAyatFromDB(String suraverseID, DataBaseHelper dbhelperLangage1) {
        SQLiteDatabase _db;

        String ayahtext = "";
        _db = dbhelperLangage1.openDataBase();
        if(_db != null){
            String[] suraAndVerse = suraverseID.split(":");

            String sql = "SELECT ayahText FROM Quran WHERE suraID=? and verseID=?";
            Cursor cursor = _db.rawQuery(sql, new String[] {suraAndVerse[0], suraAndVerse[1]});
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                ayahtext = cursor.getString(cursor.getColumnIndex("ayahText"));
            }
            cursor.close();
            _db.close();
        }
        return suraverseID +" - "+ ayahtext;
    }

}
