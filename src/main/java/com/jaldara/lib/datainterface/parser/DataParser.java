package com.jaldara.lib.datainterface.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.lib.datainterface.domain.ResponseResult;

/**
 * Reads a reply of one content type into a ResponseResult.
 */
public abstract class DataParser {

	/**
	 * @param rowsTag
	 *            the key of the rows, "rows" when null
	 * @param codeTag
	 *            the key of the code, "code" when null
	 */
	public abstract <T> ResponseResult<T> parse(String content, Class<T> cls, String rowsTag, String codeTag)
			throws Exception;

	public static class DataParserFactory {
		public static DataParser getParser(String contentType) {
			// startsWith, so "application/json; charset=UTF-8" also gets the JSON parser.
			if (contentType != null && contentType.startsWith("application/json")) {
				return new JsonDataParser();
			}
			// Any other type, null included, throws; there is no fallback parser.
			throw new IllegalArgumentException("no parser for " + contentType);
		}
	}

	static class JsonDataParser extends DataParser {
		@Override
		public <T> ResponseResult<T> parse(String content, Class<T> cls, String rowsTag, String codeTag) {
			JSONObject object = JSON.parseObject(content);
			ResponseResult<T> result = new ResponseResult<T>();
			// getIntValue gives 0 for a missing code.
			result.setCode(object.getIntValue(codeTag == null ? "code" : codeTag));
			result.setMsg(object.getString("msg"));
			JSONArray rows = object.getJSONArray(rowsTag == null ? "rows" : rowsTag);
			// A missing rows key leaves the empty list in place.
			if (rows != null) {
				result.setRows(rows.toJavaList(cls));
			}
			return result;
		}
	}
}
