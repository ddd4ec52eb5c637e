/*
 * Holds a title and a list of string maps, both private.
 */
package com.ixdezo.emobile.Model;

import java.util.List;
import java.util.Map;

public class ChildModel {

	private List<Map<String, String>> maps;
	private String cTitle;
}
