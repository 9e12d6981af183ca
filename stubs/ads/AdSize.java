// Stand-in for the ad-mediation SDK's banner size (see AdManager).
package ads;

public enum AdSize { DEFAULT }
