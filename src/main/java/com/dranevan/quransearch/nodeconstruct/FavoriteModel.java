package com.dranevan.quransearch.nodeconstruct;

public class FavoriteModel {
String subject, familyname, date;

/**
 * Parameters come as familyname, subject, date, which is not the field declaration order, so
 * callers must pass them in this order.
 */
public FavoriteModel(String familyname, String subject, String date){
	
	setFamilyname(familyname);
	setSubject(subject);
	setDate(date);
}

/**
 * @return the familyname
 */
public String getFamilyname() {
	return familyname;
}

/**
 * @return the subject
 */
public String getSubject() {
	return subject;
}

/**
 * @return the date
 */
public String getDate() {
	return date;
}

/**
 * @param familyname the familyname to set
 */
public void setFamilyname(String familyname) {
	this.familyname = familyname;
}

/**
 * @param subject the subject to set
 */
public void setSubject(String subject) {
	this.subject = subject;
}

/**
 * @param date the date to set
 */
public void setDate(String date) {
	this.date = date;
}
}
