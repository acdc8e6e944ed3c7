package app.calculator;

import java.util.List;

public interface GuideItemIds {
    int getStartIndex();

    int getEndIndex();

    boolean isComplete();

    List<Long> getItemIds();
}
