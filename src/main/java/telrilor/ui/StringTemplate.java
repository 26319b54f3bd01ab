/*
 * Replaces only the first "$1" in the template, so "Select from $1" with Work gives "Select from
 * Work"; a template without "$1" is returned unchanged.
 */
package telrilor.ui;

abstract class StringTemplate {
	static String fillPlaceholder(String template, String value) {
		int pos;
		pos = template.indexOf("$1");
		
		if (pos < 0) {
			return template;
		} else {
			return (template.substring(0, pos) 
					+ value
					+ template.substring(pos + 2, template.length()));
		}
	}
}
