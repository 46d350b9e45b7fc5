/*
 * Each public reader parses the whole string again into a DOM tree. readBeanList builds beans by
 * reflection and fills their fields through convert, while readTexts returns raw element texts.
 */
package com.jaldara.lib.datainterface.parser.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads beans out of an XML reply: every element named (ignoring case) like the class or one of
 * its superclasses is one bean, and its child elements set the fields of the same name.
 */
public class XMLWorker {

	public static <T> ArrayList<T> readBeanList(String xml, Class<T> cls) throws Exception {
		ArrayList<T> beans = new ArrayList<T>();
		// "*" lists every element in document order, root included, so a match nested inside
		// another match becomes a bean of its own.
		NodeList all = parse(xml).getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element element = (Element) all.item(i);
			if (matches(element.getTagName(), cls)) {
				// newInstance needs a no-argument constructor; its failure, like any conversion
				// error below, aborts the whole list.
				T bean = cls.newInstance();
				for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child instanceof Element) {
						Field field = findField(cls, ((Element) child).getTagName());
						if (field != null) {
							field.setAccessible(true);
							field.set(bean, convert(field.getType(), child.getTextContent().trim()));
						}
					}
				}
				beans.add(bean);
			}
		}
		return beans;
	}

	/** The texts of every element with the tag, in document order. */
	public static ArrayList<String> readTexts(String xml, String tag) throws Exception {
		ArrayList<String> texts = new ArrayList<String>();
		NodeList nodes = parse(xml).getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			// getTextContent joins the text of all descendants and does not trim it, so callers
			// trim values such as " 12 ".
			texts.add(nodes.item(i).getTextContent());
		}
		return texts;
	}

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	private static boolean matches(String tag, Class<?> cls) {
		// The walk stops before Object, so for TokenUser both "tokenuser" and "user" match, in any
		// letter case.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			if (c.getSimpleName().equalsIgnoreCase(tag)) {
				return true;
			}
		}
		return false;
	}

	private static Field findField(Class<?> cls, String name) {
		// Subclass fields are searched first, so the most derived match wins; static fields are
		// passed over.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equalsIgnoreCase(name) && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					return f;
				}
			}
		}
		return null;
	}

	private static Object convert(Class<?> type, String text) {
		if (type == String.class) {
			return text;
		}
		// Empty text gives a primitive field the zero of its type through the "0" branch, e.g.
		// false for boolean, and gives a boxed field null.
		if (text.length() == 0) {
			return type.isPrimitive() ? convert(type, "0") : null;
		}
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text);
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf(text);
		}
		if (type == boolean.class || type == Boolean.class) {
			// Only "1" or "true" in any case read as true; "yes" or "0" read as false.
			return Boolean.valueOf("1".equals(text) || "true".equalsIgnoreCase(text));
		}
		if (type == double.class || type == Double.class) {
			return Double.valueOf(text);
		}
		if (type == float.class || type == Float.class) {
			return Float.valueOf(text);
		}
		return null;
	}
}
