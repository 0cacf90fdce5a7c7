// Stand-in for Firebase Sessions' coroutine context; compile only.
package scope;

public class SessionScope {
}
