Hello ${name}, you have ${count} items.
