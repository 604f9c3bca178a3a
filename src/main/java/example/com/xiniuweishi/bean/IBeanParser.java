/*
 * Contract for custom parsers: test a JSONObject's type, then parse it into an Object.
 */
package example.com.xiniuweishi.bean;

import org.json.JSONObject;

/**
 * 自定义解析对象必须实现此接口
 * 需要根据业务需求重写此接口
 * FileName: IBeanParser.java
 */
public abstract  interface IBeanParser
{
	public boolean isBeanType(JSONObject obj);

	public Object parseBeanBySelf(JSONObject obj);
}
