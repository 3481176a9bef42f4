package me.ele;

/**
 * The answer of a comment submission, handed to the comment callbacks of the order service.
 */
public class CommentResult {
}
