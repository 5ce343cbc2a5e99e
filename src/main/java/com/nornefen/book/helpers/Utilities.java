package com.nornefen.book.helpers;

public class Utilities {	
	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		int hours = (int)( milliseconds / (1000*60*60));
		// Minutes come from the remainder after whole hours, so 3725000 ms gives 1 hour, 2 minutes
		// and 5 seconds, shown as 1:02:05 with the minutes padded after the hours.
		int minutes = (int)(milliseconds % (1000*60*60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000 * 60) / 1000);
		// Add hours if there
		if(hours > 0){
			// Hours appear only when nonzero, so durations under an hour print as minutes:seconds,
			// e.g. 65000 ms gives 1:05.
			finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
		}
		
		// Prepending 0 to seconds if it is one digit
		if(seconds < 10){ 
			secondsString = "0" + seconds;
		}else{
			secondsString = "" + seconds;}
		
		finalTimerString = finalTimerString + minutes + ":" + secondsString;
		
		// return timer string
		return finalTimerString;
	}
	
	/**
	 * Function to get Progress percentage
	 * @param currentDuration
	 * @param totalDuration
	 * */
	public int getProgressPercentage(long currentDuration, long totalDuration){
		Double percentage = (double) 0;
		
		// Both durations are truncated to whole seconds first, so 1500 ms of 3000 ms gives 1 of 3
		// seconds, i.e. 33 rather than 50.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);
		
		// calculating percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;
		
		// return percentage
		return percentage.intValue();
	}
	
	/**
	 * Function to change progress to timer
	 * @param progress
	 * @param totalDuration
	 * returns current duration in milliseconds
	 * */
	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		// Truncating to whole seconds first means the result is always a multiple of 1000;
		// progress 50 of 125500 ms gives 62000.
		totalDuration = totalDuration / 1000;
		currentDuration =(int) ((((double)progress) / 100) * totalDuration);
		
		// return current duration in milliseconds
		return currentDuration * 1000;
	}
}
