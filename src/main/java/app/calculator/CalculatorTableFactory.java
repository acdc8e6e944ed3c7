/*
 * Builds the table parser through a static factory that stores the given content and calls setup;
 * the context is not kept.
 */
package app.calculator;

import android.content.Context;

public final class CalculatorTableFactory extends CalculatorTableParser {

	private Object content;

	public static CalculatorTableFactory create(Context context, Object content) {
		return new CalculatorTableFactory(context, content);
	}

	private CalculatorTableFactory(Context context, Object content) {
		this.content = content;
		setup();
	}

	private void setup() {
	}

}
