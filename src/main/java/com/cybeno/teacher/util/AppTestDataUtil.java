/*
 * Holds fixed label arrays for filter menus, each paired by index with a string value array, plus
 * a region list and nested sub-lists that stay empty until initMiddleData fills them. One lazily
 * created instance is shared through getInstance. Every getter returns the field itself, not a
 * copy, so a caller that edits an array or list changes what all later callers see.
 */
package com.cybeno.teacher.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppTestDataUtil {
	private static AppTestDataUtil instance = null;
	/**
	 * first menu
	 */
	private String[] itemsLeft = { "全部分类", "美食", "娱乐休闲", "住宿", "购物", "运动", "生活服务", "爱车" };
	/**
	 * Value for the itemsLeft label at the same index, so "美食" at index 1 maps to "2"; both arrays
	 * hold eight entries.
	 */
	private String[] itemsVauleLeft = { "1", "2", "3", "4", "5", "6", "7", "8" };
	/**
	 * second menu
	 */
	private String[] itemsRight = { "\u667a\u80fd\u6392\u5e8f", "\u79bb\u6211\ufffd?\ufffd\ufffd",
			"\u4eba\u6c14\ufffd?\ufffd\ufffd", "\u8bc4\u4ef7\ufffd?\ufffd\ufffd", "\u53e3\u5473\ufffd?\ufffd\ufffd",
			"\u73af\u5883\ufffd?\ufffd\ufffd", "\u670d\u52a1\ufffd?\ufffd\ufffd", "\u4eba\u5747\ufffd?\ufffd\ufffd",
			"\u4eba\u5747\ufffd?\ufffd\ufffd" };
	/**
	 * Nine values for the nine labels in itemsRight, matched by position.
	 */
	private String[] itemsVauleRight = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * third municipality
	 */
	private ArrayList<String> groups = new ArrayList<String>();
	/**
	 * initMiddleData fills this with seven lists, in order from position 0.
	 */
	private List<List<String>> children = new ArrayList<List<String>>();

	private String[] activeItemsLeft = { "全部时间", "今天", "明天", "后天", "周末", "本周" };
	private String[] activeItemsVauleLeft = { "1", "2", "3", "4", "5", "6" };
	private String[] activeItemsRight = { "全部类型", "艺术生活", "乡村体验", "交友聚会", "地方特色", "户外", "其他" };
	/**
	 * Seven values matching activeItemsRight by index, so "户外" at index 5 maps to "6".
	 */
	private String[] activeItemsVauleRight = { "1", "2", "3", "4", "5", "6", "7" };

	private AppTestDataUtil() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static AppTestDataUtil getInstance() {
		if (instance == null) {
			instance = new AppTestDataUtil();
		}
		return instance;
	}

	public String[] getItemsLeft() {

		return itemsLeft;
	}

	public String[] getItemsValueLeft() {
		return itemsVauleLeft;
	}

	public String[] getItemsRight() {
		return itemsRight;
	}

	public String[] getItemsValueRight() {
		return itemsVauleRight;
	}

	public ArrayList<String> getGroups() {

		return groups;
	}

	public List<List<String>> getChildren() {
		return children;
	}

	/**
	 * Appends rather than replaces: each call adds ten group names and inserts seven child lists
	 * at positions 0 to 6. A second call therefore leaves twenty groups and fourteen child lists,
	 * with the newest seven first.
	 */
	public void initMiddleData() {
		groups.add("全部地区");
		groups.add("附近");
		groups.add("全部热门景点");
		groups.add("浦东新区");
		groups.add("黄埔");
		groups.add("卢湾");
		groups.add("徐汇");
		groups.add("虹口");
		groups.add("长宁");
		groups.add("晋安");

		List<String> child = new LinkedList<String>();
		child.add("全部地区大全");

		List<String> child1 = new LinkedList<String>();
		child1.add("全部附近大全");
		child1.add("500米");
		child1.add("1000米");
		child1.add("1500米");
		child1.add("2000米");

		List<String> child2 = new LinkedList<String>();
		child2.add("全部景点");
		child2.add("景点1");
		child2.add("景点2");
		child2.add("景点3");

		List<String> child3 = new LinkedList<String>();
		child3.add("浦东新区");
		child3.add("浦东新区2");
		child3.add("浦东新区3");
		child3.add("浦东新区4");
		child3.add("浦东新区5");

		List<String> child4 = new LinkedList<String>();
		child4.add("卢湾");

		List<String> child5 = new LinkedList<String>();
		child5.add("徐汇");

		List<String> child6 = new LinkedList<String>();
		child6.add("虹口");

		children.add(0, child);
		children.add(1, child1);
		children.add(2, child2);
		children.add(3, child3);
		children.add(4, child4);
		children.add(5, child5);
		children.add(6, child6);

	}

	public String[] getActiveItemLeft() {
		return activeItemsLeft;
	}

	public String[] getActiveItemValueLeft() {
		return activeItemsVauleLeft;
	}

	public String[] getActiveItemRight() {
		return activeItemsRight;
	}

	public String[] getActiveItemValueRight() {
		return activeItemsVauleRight;
	}
}
