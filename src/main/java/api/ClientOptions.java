package api;

/** Marks the options a sign-in client is built with. */
public interface ClientOptions {
}
