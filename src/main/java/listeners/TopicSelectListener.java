/*
 * Callback for a selected topic, passed by its integer id.
 */
package listeners;

public interface TopicSelectListener {
    void onTopicSelected(int topicId);
}
