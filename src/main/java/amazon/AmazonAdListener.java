package amazon;

/**
 * Answers of the amazon lib's loads; the amazon plug-in defines what it calls.
 */
public interface AmazonAdListener {
}
