/*
 * Stand-in for the maker's licence library, which cannot be had here. It always refuses: the
 * licence data it returns is a new random UUID on every call, so no licence text can equal it.
 */
package jp.co.ralrazo.license;

import java.util.UUID;

public class LicenseManager
{
	public String getLicenseData()
	{
		return UUID.randomUUID().toString();
	}
}
