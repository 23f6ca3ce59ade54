package com.dranevan.quransearch.nodeconstruct;

public class Node {
	
	public static int SUBJECT=0;
	public static int SURANAME=1;
	public static int AYAT=2;
	
	private String nodeName="";
	private String nodeValue="";
	private int nodeType=0;
	private String nodeLanguage = "en";


	public Node(String Name,String nodeFullName){
		
		this.nodeName = Name;
		this.nodeValue = nodeFullName;

	}
	
	public Node(String Name, String nodeFullName, int nodeType){
		
		this.nodeName = Name;
		this.nodeValue = nodeFullName;
		this.nodeType = nodeType;

	}
	

	@Override
	public String toString() {

		return nodeValue;
	}

	public String getNodeValue() {
		return nodeValue;
	}

	public void setNodeValue(String name) {
		this.nodeValue = name;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String levelName) {
		this.nodeName = levelName;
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
