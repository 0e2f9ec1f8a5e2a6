/*
 * Stand-in for the trial and ad service, which cannot be had here: the callbacks that the trial
 * manager makes into the application.
 */
package unnamed;

public interface AppListener
{
	void constructorMainApp();

	void startMainApp();

	void resumeMainApp();
}
