package mia.client.droid;

import anywheresoftware.b4a.BA;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class udf {
/**
 * Spaces become "+": "a b&c=d" gives "a+b%26c%3Dd".
 */
public static String  _httpstring(BA _ba,String _text) throws Exception{
// the text as a query-string value
return URLEncoder.encode(_text,"UTF-8");
}
public static double  _val(BA _ba,String _text) throws Exception{
// the first number in the text, 0 where there is none
Matcher _m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(_text);
if (_m.find()) return Double.parseDouble(_m.group());
return 0;
}
public static String  _snumber(BA _ba,double _value,int _width) throws Exception{
// two decimals, right-aligned to the width
return String.format(Locale.US,"%"+_width+".2f",_value);
}
}
