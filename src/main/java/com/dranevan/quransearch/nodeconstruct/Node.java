/*
 * Holds one entry of the subject tree: an internal name, the display text, a kind code taken from
 * the three static constants, and a language tag that starts as "en".
 */
package com.dranevan.quransearch.nodeconstruct;

public class Node {
	
	/**
	 * Kind codes stored in nodeType; the two-argument constructor leaves the type at 0, which
	 * equals SUBJECT.
	 */
	public static int SUBJECT=0;
	public static int SURANAME=1;
	public static int AYAT=2;
	
	private String nodeName="";
	private String nodeValue="";
	private int nodeType=0;
	private String nodeLanguage = "en";


	public Node(String nodeName,String nodeValue){
		
		this.nodeName = nodeName;
		this.nodeValue = nodeValue;

	}
	
	public Node(String nodeName, String nodeValue, int nodeType){
		
		this.nodeName = nodeName;
		this.nodeValue = nodeValue;
		this.nodeType = nodeType;

	}
	

	@Override
	public String toString() {

		// Only the value is returned, so string conversion shows the text rather than the internal
		// name.
		return nodeValue;
	}

	public String getNodeValue() {
		return nodeValue;
	}

	public void setNodeValue(String nodeValue) {
		this.nodeValue = nodeValue;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	
	public void setNodeLanguage(String language){
		
		this.nodeLanguage = language;
	}
	public String getNodeLanguage(){
		return this.nodeLanguage;
	}


}
