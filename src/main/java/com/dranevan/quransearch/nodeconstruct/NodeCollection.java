/*
 * Keeps one shared instance that stores four database helpers and the browsing state: a stack of
 * visited nodes, a saved position, and a saved family array that starts as "l1". initDataBases
 * must run before getroot or getNodeFamilyFromSubjectDB, because those pass the stored subject and
 * English helpers to NodeFamily, which uses them at once. Families read from the subject index are
 * expanded into verse nodes when they are marked as verse families.
 */
package com.dranevan.quransearch.nodeconstruct;

import com.dranevan.quransearch.dbaccess.DataBaseHelper;

import java.util.Stack;

//Singleton holding the database helpers and the navigation history of the subject tree.
public class NodeCollection
{
	private static NodeCollection nodecollection = new NodeCollection(); //singleton class

	private DataBaseHelper quranArabicAccessDbHelper            = null;
    private DataBaseHelper quranEnglishAccessDbHelper           = null;

	private DataBaseHelper      subjectAccessDbHelper = null;
	private DataBaseHelper      favoritesDbHelper = null;  

	private Stack<Node> history         = new Stack<Node>();
	private int                 previousposition = 0;
	private String[]            previousFamily = {"l1"};




	private NodeCollection(){

	}


	public static NodeCollection getInstance(){
		return nodecollection;
	}



	//build the family from the families data base;
	public NodeFamily getNodeFamilyFromSubjectDB(String nodeName){

		// The NodeFamily constructor calls openDataBase on this helper right away, so it must
		// already have been set by initDataBases.
		NodeFamily currentParent = new NodeFamily(nodeName, subjectAccessDbHelper);

		if (currentParent.isAyatFamily()) {
			// After construction a verse family holds only its raw reference string and has no
			// member nodes, so they are built here from the English text database before the
			// family is returned.
			currentParent.TestGenerateAyatFamilyNodes(quranEnglishAccessDbHelper);
		} 

		return currentParent;
	}



	public Node[] getroot(){


		// "l1" is the family name of the top level, the same value previousFamily starts with.
		NodeFamily rootfamily = getNodeFamilyFromSubjectDB("l1"); 

		return  rootfamily.getNodeMembers();

	}

	public NodeFamily getNodeFamilyFromCollectionV2(String parentname) {

		NodeFamily currentParent = null;

		return currentParent;
	}



    public void initDataBases(DataBaseHelper quranenglish, DataBaseHelper subject, DataBaseHelper quranarabic, DataBaseHelper favorites){

    	this.quranEnglishAccessDbHelper = quranenglish;
    	this.subjectAccessDbHelper = subject;
    	this.quranArabicAccessDbHelper = quranarabic;
    	this.favoritesDbHelper = favorites;

    }


    public DataBaseHelper getQuranArabicAccessDbHelper() {
		return quranArabicAccessDbHelper;
	}
    public DataBaseHelper getFavoritesDbHelper() {
		return favoritesDbHelper;
	}

    /**
     * The live stack is returned, so callers that push or pop change the shared history directly.
     */
    public Stack<Node> getHistory() {
		return history;
	}


	private void setHistory(Stack<Node> history) {
		this.history = history;
	}


	public int getPreviousposition() {
		return previousposition;
	}


	public void setPreviousPosition(int previousposition) {
		this.previousposition = previousposition;
	}


	public String[] getPreviousFamily() {
		return previousFamily;
	}


	public void setPreviousFamily(String[] previousFamily) {
		this.previousFamily = previousFamily;
	}
}
